/*
 * Shows the personal-center screen. It inflates the layout, gives four image tiles focus and click
 * handlers, and asks PersonalCenterPresenter to load orders; getOrdersData then writes order text
 * into two text views. init must run before the presenter call, because init creates the presenter
 * and finds the views. The host must pass its MainActivity through setManinActivity before any
 * tile is focused or clicked. Of the PersonalCenterView callbacks, only getOrdersData and
 * getContextFromAct do anything here.
 */
package com.velrerel.wangwangba.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.activity.BrowsehistoryActivity;
import com.velrerel.wangwangba.activity.MainActivity;
import com.velrerel.wangwangba.activity.PayActivity;
import com.velrerel.wangwangba.activity.WechatActivity;
import com.velrerel.wangwangba.model.entity.OrdersData;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.model.entity.PersonalCenterData;
import com.velrerel.wangwangba.presenter.PersonalCenterPresenter;
import com.velrerel.wangwangba.util.CursorMethod;
import com.velrerel.wangwangba.util.Product;
import com.velrerel.wangwangba.util.Statistics;
import com.velrerel.wangwangba.view.PersonalCenterView;

import java.util.List;

public class PersonalCenterFragment extends Fragment implements PersonalCenterView,View.OnFocusChangeListener {

    /**
     * Host activity, set only by setManinActivity. It is the context for every intent and the
     * dialog, and it receives navigation-state changes on focus.
     */
    private MainActivity mainActivity;
    private View fragmentview;
    private ImageView personalcenter_growup_iv;
    private ImageView personalcenter_history_iv;
    private ImageView personalcenter_land_iv;
    private ImageView personalcenter_renew_iv;
    private PersonalCenterPresenter personalCenterPresenter;
    private TextView personalcenter_land_userid_tv;
    private TextView personalcenter_land_paytime_tv;
    private TextView personalcenter_land_paymsg_tv;
    CursorMethod cursorMethod;
    private ImageView imageView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because a fragment must return an
        // unattached view. init reads every view from this root.
        fragmentview = inflater.inflate(R.layout.fragment_personalcenter, container, false);
        init();
        // This call must come after init, because init creates the presenter.
        personalCenterPresenter.loadsetOrders();

        // Fires on each view creation, so rebuilding the view records the same codes again.
        Statistics.statisticsRecord("WWB_002_YHZX", "CA001");

        return fragmentview;
    }

    private void init() {

        cursorMethod = new CursorMethod();
        // The presenter gets this fragment as its view, so its callbacks land in the interface
        // methods below.
        personalCenterPresenter = new PersonalCenterPresenter(this);

        personalcenter_growup_iv = (ImageView) fragmentview.findViewById(R.id.personalcenter_growup_iv);
        personalcenter_history_iv = (ImageView) fragmentview.findViewById(R.id.personalcenter_history_iv);
        personalcenter_land_iv = (ImageView) fragmentview.findViewById(R.id.personalcenter_land_iv);
        personalcenter_renew_iv = (ImageView) fragmentview.findViewById(R.id.personalcenter_renew_iv);
        personalcenter_land_userid_tv = (TextView) fragmentview.findViewById(R.id.personalcenter_land_userid_tv);
        personalcenter_land_paymsg_tv = (TextView) fragmentview.findViewById(R.id.personalcenter_land_paymsg_tv);
        personalcenter_land_paytime_tv = (TextView) fragmentview.findViewById(R.id.personalcenter_land_paytime_tv);
        // Keeps only the last eight characters of Product.stb; a 12-character value gives
        // substring(4, 12). The value must hold at least eight characters, or substring throws.
        personalcenter_land_userid_tv.setText(Product.stb.substring(Product.stb.length()-8,Product.stb.length()));

        // All four tiles share onFocusChange, so focus handling lives in one place.
        personalcenter_growup_iv.setOnFocusChangeListener(this);
        personalcenter_history_iv.setOnFocusChangeListener(this);
        personalcenter_land_iv.setOnFocusChangeListener(this);
        personalcenter_renew_iv.setOnFocusChangeListener(this);

        personalcenter_growup_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mainActivity, WechatActivity.class);
                startActivity(it);
            }
        });

        personalcenter_history_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mainActivity, BrowsehistoryActivity.class);
                startActivity(it);
            }
        });

        // This tile opens no screen. It shows a modal notice that the feature is not yet open, and
        // the confirm button only dismisses it.
        personalcenter_land_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setMessage("暂未开放 敬请期待");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        personalcenter_renew_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mainActivity, PayActivity.class);
                startActivity(it);
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus updates the host's navigation state before focus handling is applied to
        // the tile. Losing focus leaves the navigation state unchanged.
        if(hasFocus){
            mainActivity.navigationStateChange(0);
            cursorMethod.focusMethod(mainActivity,v);
        }else {
            cursorMethod.unfocusMethod(mainActivity,v);
        }
    }

    /**
     * Call this before any tile is focused or clicked; until then mainActivity is null.
     */
    public void setManinActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * This callback and the next four are empty, so the presenter's personal-center,
     * authentication, price and order results change nothing on this screen.
     */
    @Override
    public void showPersonalCenterData(PersonalCenterData personalCenterData) {

    }

    @Override
    public void getAuthentication(boolean payCompleted, String expiretime) {

    }

    @Override
    public void getPayData(List<PayData.DataBean.ListBean> listBeen, int monthoryear) {

    }

    @Override
    public void getPayYearData(List<PayYearData.DataBean.ListBean> listBeen, int monthoryear) {

    }

    @Override
    public void getOrderData(String subject, String subjectId, String price, String order, String sign) {

    }

    @Override
    public Context getContextFromAct() {
        return getActivity();
    }

    @Override
    public void getOrdersData(OrdersData ordersData) {
        // The subjects text goes into the pay-time view and the expiry message into the
        // pay-message view. ordersData.getData() must not be null.
        personalcenter_land_paytime_tv.setText(ordersData.getData().getSubjects());
        personalcenter_land_paymsg_tv.setText(ordersData.getData().getExpMessage());

    }
}
