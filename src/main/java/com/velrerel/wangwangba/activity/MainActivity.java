/*
 * Drives the main screen from remote focus. onCreate gives each column fragment this activity and
 * adds all seven to main_container in one transaction, leaving only navigationState's fragment
 * visible. It then registers this activity as the focus listener on every navigation view and
 * starts the authentication and main-data loads. When a navigation view gains focus, onFocusChange
 * hides the current fragment, shows the matching one and updates navigationState through
 * navigationStateChange. onKeyDown reads navigationState to pass up and down presses to the
 * visible column before the default focus search runs.
 */
package com.velrerel.wangwangba.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.currencyview.CursorView;
import com.velrerel.wangwangba.fragment.AdorablepetFragment;
import com.velrerel.wangwangba.fragment.EncyclopediasFragment;
import com.velrerel.wangwangba.fragment.HomepageFragment;
import com.velrerel.wangwangba.fragment.MasterAndIFragment;
import com.velrerel.wangwangba.fragment.MyRecipesFragment;
import com.velrerel.wangwangba.fragment.OutdoorAdventureFragment;
import com.velrerel.wangwangba.fragment.PersonalCenterFragment;
import com.velrerel.wangwangba.model.entity.MainData;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.presenter.MainPresenter;
import com.velrerel.wangwangba.util.CursorMethod;
import com.velrerel.wangwangba.util.General;
import com.velrerel.wangwangba.view.MainView;

import java.util.List;

/*
 * 主界面：导航栏的七个栏目（0个人中心 1首页 2萌宠秀 3小百科 4我的食谱 5主人和我 6户外探险）共用一个容器，
 * 七个Fragment只创建一次，切换栏目时显示或隐藏，不重建
 */
public class MainActivity extends FullScreenActivity implements MainView, View.OnFocusChangeListener {
    //跟随焦点移动的光标
    public static CursorView cursor;
    //首页两个推荐位的弹出图
    public ImageView recommend_iv1, recommend_iv2;

    private MainPresenter mainPresenter;
    /**
     * Draws the focus effect on navigation views as they gain and lose focus.
     */
    private CursorMethod cursorMethod = new CursorMethod();
    /**
     * Indexes here match the fragments array: position i in both arrays is the same column.
     */
    private int[] navigationIds = {R.id.main_navigation0, R.id.main_navigation1, R.id.main_navigation2, R.id.main_navigation3,
            R.id.main_navigation4, R.id.main_navigation5, R.id.main_navigation6};
    /**
     * Filled in onCreate from navigationIds; onFocusChange finds the focused column by comparing
     * views against this array.
     */
    private View[] navigations = new View[7];
    private Fragment[] fragments;
    private PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
    private HomepageFragment homepageFragment = new HomepageFragment();
    private AdorablepetFragment adorablepetFragment = new AdorablepetFragment();
    private EncyclopediasFragment encyclopediasFragment = new EncyclopediasFragment();
    private MyRecipesFragment myRecipesFragment = new MyRecipesFragment();
    private MasterAndIFragment masterAndIFragment = new MasterAndIFragment();
    private OutdoorAdventureFragment outdoorAdventureFragment = new OutdoorAdventureFragment();
    //当前栏目
    private int navigationState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        cursor = (CursorView) findViewById(R.id.main_cursor);
        recommend_iv1 = (ImageView) findViewById(R.id.recommend_iv1);
        recommend_iv2 = (ImageView) findViewById(R.id.recommend_iv2);

        // 各栏目的焦点和点击都要用到主界面，必须在它们的界面创建之前设置
        personalCenterFragment.setManinActivity(this);
        homepageFragment.setManinActivity(this);
        adorablepetFragment.setManinActivity(this);
        encyclopediasFragment.setManinActivity(this);
        myRecipesFragment.setManinActivity(this);
        masterAndIFragment.setManinActivity(this);
        outdoorAdventureFragment.setManinActivity(this);
        fragments = new Fragment[]{personalCenterFragment, homepageFragment, adorablepetFragment, encyclopediasFragment,
                myRecipesFragment, masterAndIFragment, outdoorAdventureFragment};

        // All seven fragments go into one transaction; commit schedules the transaction rather
        // than running it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.main_container, fragments[i]);
            // Only the starting column, home at index 1, stays visible.
            if (i != navigationState) {
                transaction.hide(fragments[i]);
            }
            navigations[i] = findViewById(navigationIds[i]);
            navigations[i].setOnFocusChangeListener(this);
        }
        transaction.commit();
        // Focusing navigation 1 triggers onFocusChange, but because 1 equals navigationState only
        // the cursor effect runs and no transaction is made.
        navigations[navigationState].requestFocus();

        mainPresenter = new MainPresenter(this);
        mainPresenter.loadsetAuthentication();
        mainPresenter.loadMainData();
    }

    //导航栏获得焦点时切换到对应栏目
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            for (int i = 0; i < navigations.length; i++) {
                // At most one navigation view matches; refocusing the current column changes
                // nothing here.
                if (navigations[i] == v && i != navigationState) {
                    // Runs before navigationStateChange because it still needs the old
                    // navigationState to know which fragment to hide.
                    getSupportFragmentManager().beginTransaction().hide(fragments[navigationState]).show(fragments[i]).commit();
                    // The two recommendation images show only on the home column.
                    recommend_iv1.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
                    recommend_iv2.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
                    navigationStateChange(i);
                }
            }
            // The cursor effect runs every time a view gains focus, whether or not the column
            // changed.
            cursorMethod.focusMethod(this, v);
        } else {
            cursorMethod.unfocusMethod(this, v);
        }
    }

    //焦点进入第state个栏目：记下当前栏目，导航栏上标为选中
    public void navigationStateChange(int state) {
        navigationState = state;
        for (int i = 0; i < navigations.length; i++) {
            // Exactly one view ends up selected: state 3 selects navigations[3] and clears the
            // other six.
            navigations[i].setSelected(i == state);
        }
    }

    //萌宠秀、小百科、我的食谱上下两层的切换由主界面接住上下键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For columns 2 to 4, the key is consumed only when the visible fragment says it can move;
        // otherwise the default focus search handles it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (navigationState == 2 && adorablepetFragment.canDownMethod()) {
                adorablepetFragment.setMoveDown();
                return true;
            } else if (navigationState == 3 && encyclopediasFragment.canDownMethod()) {
                encyclopediasFragment.setMoveDown();
                return true;
            } else if (navigationState == 4 && myRecipesFragment.canDownMethod()) {
                myRecipesFragment.setMoveDown();
                return true;
            } else if (navigationState == 1 && navigations[1].isFocused()) {
                // 首页已上移时，从导航栏下来落在最热的第一个
                homepageFragment.setfoucs();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up mirrors down for columns 2 to 4; the home column has no up case.
            if (navigationState == 2 && adorablepetFragment.canUpMethod()) {
                adorablepetFragment.setMoveUp();
                return true;
            } else if (navigationState == 3 && encyclopediasFragment.canUpMethod()) {
                encyclopediasFragment.setMoveUp();
                return true;
            } else if (navigationState == 4 && myRecipesFragment.canUpMethod()) {
                myRecipesFragment.setMoveUp();
                return true;
            }
        }
        // Keys not consumed above end here, including the home-column down press, which has
        // already called setfoucs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Context getContextFromAct() {
        return this;
    }

    //服务器的鉴权结果决定是否已付费
    @Override
    public void getAuthentication(boolean isAuthentication) {
        // Stored in the static General.payCompleted rather than in an activity field, so the value
        // outlives this instance.
        General.payCompleted = isAuthentication;
    }

    /**
     * This and the following MainView callbacks have empty bodies, so the main screen ignores
     * their data.
     */
    @Override
    public void showMainData(MainData mainData) {
    }

    @Override
    public void getPayData(List<PayData.DataBean.ListBean> list, int payType) {
    }

    @Override
    public void getPayYearData(List<PayYearData.DataBean.ListBean> list, int payType) {
    }

    @Override
    public void showWechatQrcodeData(WechatQrcodeData wechatQrcodeData) {
    }

    @Override
    public void getOrderData(String subject, String subjectId, String price, String order, String sign) {
    }
}
