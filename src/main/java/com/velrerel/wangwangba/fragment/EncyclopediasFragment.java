/*
 * Builds a screen with a paging carousel and fifteen recommendation tiles. It asks a presenter for
 * two data sets, which come back through showEncyclopediasData and showEncyclopediasCarouselData
 * to fill the tiles and the carousel pages. Focus listeners show or hide each item's mask and call
 * CursorMethod. Click listeners pass the chosen entry's type, uids and url to OpenActivity.
 * setManinActivity must be called before any focus or click event, because those handlers use the
 * stored activity. setMoveDown and setMoveUp post messages to a main-thread handler, which moves
 * focus between the tile rows and slides the two layouts in and out.
 */
package com.velrerel.wangwangba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.activity.MainActivity;
import com.velrerel.wangwangba.currencyview.FocusRecommendView;
import com.velrerel.wangwangba.currencyview.MyViewPager;
import com.velrerel.wangwangba.currencyview.ViewpageImageView;
import com.velrerel.wangwangba.model.entity.EncyclopediasCarouselData;
import com.velrerel.wangwangba.model.entity.EncyclopediasData;
import com.velrerel.wangwangba.presenter.EncyclopediasPresenter;
import com.velrerel.wangwangba.util.CursorMethod;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.util.Statistics;
import com.velrerel.wangwangba.view.EncyclopediasView;

import java.util.ArrayList;

/**
 * Implements EncyclopediasView so the presenter can deliver data back to it. The fragment itself
 * is the single focus listener shared by all fifteen tiles, and onFocusChange tells them apart by
 * view id.
 */
public class EncyclopediasFragment extends Fragment implements EncyclopediasView,View.OnFocusChangeListener {
    /**
     * Root view inflated in onCreateView; every child lookup in init goes through it, so it must
     * be set before init runs.
     */
    private View fragmentview;
    /**
     * Created in init with this fragment as its view; its results arrive later through the two
     * show methods.
     */
    private EncyclopediasPresenter encyclopediasPresenter;
    private MyViewPager viewpager;
    private ImageView imageView;
    /**
     * Carousel pages, one per carousel entry in list order, so page i belongs to entry i. The
     * adapter reads this list directly, so its size is the page count. pageNum picks the one page
     * whose mask is hidden.
     */
    private ArrayList<View> viewContainter = new ArrayList<View>();
    /**
     * A single adapter instance, created in init and attached again through setAdapter each time
     * carousel data arrives.
     */
    private ViewPagerAdapter mAdpater = null;
    /**
     * Host activity, set only through setManinActivity. It stays null until then, yet the focus
     * handlers call navigationStateChange on it and the click handlers pass it on.
     */
    private MainActivity mainActivity;
    /**
     * Frame view that receives the cursor highlight when the pager has focus; the pager itself is
     * not highlighted.
     */
    View encyclopedias_viewpager_foucs;
    OpenActivity openActivity;
    CursorMethod cursorMethod;
    /**
     * Lower layout; downMethod makes it visible and upMethod hides it again, so it and the upper
     * layout are never shown together after a move.
     */
    RelativeLayout encyclopedias_layout_bottom;
    /**
     * Upper layout, holding the tiles that the down move leaves from and the up move returns to.
     */
    RelativeLayout encyclopedias_layout_up;
    /**
     * Index of the selected carousel page. It starts at 0 to match the pager's initial page, and
     * goes back to 0 when the pages are rebuilt.
     */
    int pageNum = 0;
    /**
     * Tile n shows content entry n-1. In the handler, tiles 1 to 5 sit above tiles 6 to 10: down
     * moves from n to n+5 and up moves from n to n-5.
     */
    FocusRecommendView encyclopedias_hottest_focusview1,
            encyclopedias_hottest_focusview2,
            encyclopedias_hottest_focusview3,
            encyclopedias_hottest_focusview4,
            encyclopedias_hottest_focusview5,
            encyclopedias_hottest_focusview6,
            encyclopedias_hottest_focusview7,
            encyclopedias_hottest_focusview8,
            encyclopedias_hottest_focusview9,
            encyclopedias_hottest_focusview10,
            encyclopedias_hottest_focusview11,
            encyclopedias_hottest_focusview12,
            encyclopedias_hottest_focusview13,
            encyclopedias_hottest_focusview14,
            encyclopedias_hottest_focusview15;
    /**
     * Most recent carousel delivery; null until the first one arrives, which is why the pager
     * click handler checks it.
     */
    EncyclopediasCarouselData encyclopediasCarouselData;
    /**
     * Made focusable at the start of each row move and made unfocusable again right after the
     * target tile requests focus, so it can take focus only during the layout swap.
     */
    ImageView currency_foucs_iv;
    /**
     * Runs init before returning, so every view field is assigned before the fragment's view is
     * used.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentview = inflater.inflate(R.layout.fragment_encyclopedias, container, false);
        init();
        // Records one statistics event each time the view is created; both codes are passed on as
        // they stand.
        Statistics.statisticsRecord("WWB_004_XBK","CA001");
        return fragmentview;
    }

    /**
     * Creates the helpers and the presenter, starts both data loads, then looks up the views and
     * attaches the pager and tile listeners.
     */
    private void init(){
        cursorMethod=new CursorMethod();
        encyclopediasPresenter= new EncyclopediasPresenter(this);
        openActivity=new OpenActivity();
        // The request codes go to the presenter unchanged; the tile data and the carousel data are
        // requested separately and may arrive in either order.
        encyclopediasPresenter.loadEncyclopediasData("ARG007_XBK");
        encyclopediasPresenter.loadEncyclopediasCarouselData("ARG006_XBKLB");
        viewpager=(MyViewPager)fragmentview.findViewById(R.id.encyclopedias_viewpager);
        encyclopedias_viewpager_foucs = fragmentview.findViewById(R.id.encyclopedias_viewpager_foucs);
        // A negative ViewPager page margin makes neighbouring pages overlap by that many pixels,
        // so parts of the side pages show next to the current one.
        viewpager.setPageMargin(-470);
        // While the pager has focus, the frame view gets the no-enlarge highlight and the selected
        // page's mask is hidden; when it loses focus, the mask returns. Only the selected page is
        // shown unmasked.
        viewpager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Sets the same navigation state as the tile focus handler, so focusing the
                    // pager or a tile has the same effect on the host.
                    mainActivity.navigationStateChange(3);
                    cursorMethod.focusMethodNoenlarge(mainActivity, encyclopedias_viewpager_foucs);
                    // The pages may not have arrived yet.
                    if (viewContainter.isEmpty()) return;
                    // pageNum is the selected page index kept by onPageSelected, so this is the
                    // page currently in view.
                    viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask).setVisibility(View.GONE);
                }else {
                    cursorMethod.unfocusMethodNoenlarge(mainActivity, encyclopedias_viewpager_foucs);
                    if (viewContainter.isEmpty()) return;
                    viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask).setVisibility(View.VISIBLE);
                }
            }
        });
        mAdpater = new ViewPagerAdapter();
        // Opens the carousel entry that matches the selected page. For example, after swiping to
        // page 2, pageNum is 2, so entry 2's type, content uid and url are passed along with the
        // list-wide parent type and parent uid.
        viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Before the first carousel delivery there is no entry to open, so the click
                    // does nothing.
                    if (encyclopediasCarouselData == null) return;
                    openActivity.openActivity(v,mainActivity,
                            encyclopediasCarouselData.getData().getParentType(),
                            encyclopediasCarouselData.getData().getContentList().get(pageNum).getType(),
                            encyclopediasCarouselData.getData().getParentUid(),
                            encyclopediasCarouselData.getData().getContentList().get(pageNum).getContentUid(),
                            encyclopediasCarouselData.getData().getContentList().get(pageNum).getUrl());
            }
        });
        // Keeps pageNum and the page masks in step with the pager's selection; only onPageSelected
        // does any work.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-masks the old page before pageNum is overwritten. Going from page 0 to page
                // 1, page 0's mask becomes VISIBLE, pageNum becomes 1, then page 1's mask becomes
                // GONE. If pageNum were updated first, the old index would be lost and that page
                // would stay unmasked.
                viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask).setVisibility(View.VISIBLE);
                pageNum = position;
                viewContainter.get(position).findViewById(R.id.viewpage_image_mask).setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Layout and focus-view lookups; the ids must exist in the inflated layout, or the later
        // calls on these fields fail.
        encyclopedias_layout_up=(RelativeLayout)fragmentview.findViewById(R.id.encyclopedias_layout_up);
        encyclopedias_layout_bottom=(RelativeLayout)fragmentview.findViewById(R.id.encyclopedias_layout_bottom);
        currency_foucs_iv=(ImageView) fragmentview.findViewById(R.id.currency_foucs_iv);
        // All fifteen tile ids must be present in the layout, since each result is used right away
        // to register the focus listener.
        encyclopedias_hottest_focusview1=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview1);
        encyclopedias_hottest_focusview2=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview2);
        encyclopedias_hottest_focusview3=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview3);
        encyclopedias_hottest_focusview4=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview4);
        encyclopedias_hottest_focusview5=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview5);
        encyclopedias_hottest_focusview6=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview6);
        encyclopedias_hottest_focusview7=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview7);
        encyclopedias_hottest_focusview8=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview8);
        encyclopedias_hottest_focusview9=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview9);
        encyclopedias_hottest_focusview10=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview10);
        encyclopedias_hottest_focusview11=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview11);
        encyclopedias_hottest_focusview12=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview12);
        encyclopedias_hottest_focusview13=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview13);
        encyclopedias_hottest_focusview14=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview14);
        encyclopedias_hottest_focusview15=(FocusRecommendView)fragmentview.findViewById(R.id.encyclopedias_hottest_focusview15);
        // Every tile shares this fragment as its focus listener; onFocusChange then uses the view
        // id to find which tile's mask to change.
        encyclopedias_hottest_focusview1.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview2.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview3.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview4.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview5.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview6.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview7.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview8.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview9.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview10.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview11.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview12.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview13.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview14.setOnFocusChangeListener(this);
        encyclopedias_hottest_focusview15.setOnFocusChangeListener(this);
    }

    /**
     * Handles focus for the tiles. Gaining focus sets the navigation state, applies the enlarging
     * cursor highlight and hides the tile's mask. Losing focus removes the highlight and shows the
     * mask again. A view whose id matches no tile only gets the cursor calls.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // Uses the same navigation state as the pager, so the host treats the tiles and the
            // carousel as one section.
            mainActivity.navigationStateChange(3);
            cursorMethod.focusMethod(mainActivity,v);
            // The switch maps the id to the matching tile field so that tile's mask can be
            // reached; v is that same tile.
            switch (v.getId()){
                case R.id.encyclopedias_hottest_focusview1:
                    encyclopedias_hottest_focusview1.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview2:
                    encyclopedias_hottest_focusview2.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview3:
                    encyclopedias_hottest_focusview3.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview4:
                    encyclopedias_hottest_focusview4.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview5:
                    encyclopedias_hottest_focusview5.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview6:
                    encyclopedias_hottest_focusview6.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview7:
                    encyclopedias_hottest_focusview7.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview8:
                    encyclopedias_hottest_focusview8.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview9:
                    encyclopedias_hottest_focusview9.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview10:
                    encyclopedias_hottest_focusview10.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview11:
                    encyclopedias_hottest_focusview11.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview12:
                    encyclopedias_hottest_focusview12.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview13:
                    encyclopedias_hottest_focusview13.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview14:
                    encyclopedias_hottest_focusview14.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.encyclopedias_hottest_focusview15:
                    encyclopedias_hottest_focusview15.foucs_recommend_mask.setVisibility(View.GONE);
                    break;

            }
        }else {
            // Losing focus leaves the navigation state alone, because the view that gains focus
            // sets it again if it belongs to this screen.
            cursorMethod.unfocusMethod(mainActivity, v);
            switch (v.getId()){
                case R.id.encyclopedias_hottest_focusview1:
                    encyclopedias_hottest_focusview1.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview2:
                    encyclopedias_hottest_focusview2.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview3:
                    encyclopedias_hottest_focusview3.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview4:
                    encyclopedias_hottest_focusview4.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview5:
                    encyclopedias_hottest_focusview5.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview6:
                    encyclopedias_hottest_focusview6.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview7:
                    encyclopedias_hottest_focusview7.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview8:
                    encyclopedias_hottest_focusview8.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview9:
                    encyclopedias_hottest_focusview9.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview10:
                    encyclopedias_hottest_focusview10.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview11:
                    encyclopedias_hottest_focusview11.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview12:
                    encyclopedias_hottest_focusview12.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview13:
                    encyclopedias_hottest_focusview13.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview14:
                    encyclopedias_hottest_focusview14.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.encyclopedias_hottest_focusview15:
                    encyclopedias_hottest_focusview15.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    /**
     * Pages are built ahead of time in showEncyclopediasCarouselData, not by the adapter.
     * instantiateItem adds the stored view and returns it as the page key, and isViewFromObject
     * matches keys by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {


        //（必须实现）移除不再显示的View。
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the pager but keeps it in the list, so the same view object
            // can be added back when its position comes into range again.
            container.removeView(viewContainter.get(position));
        }

        //（必须实现）创建每一个View。
        public Object instantiateItem(ViewGroup container, int position) {
            // Position i always maps to list entry i, so the key returned here is the same view
            // that destroyItem removes later.
            container.addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        //获得view的总个数。
        @Override
        public int getCount() {
            // The page count follows the most recent carousel delivery, because that delivery
            // refills this list.
            return viewContainter.size();
        }

        //判断view和object的关系。
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

    /**
     * The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged would not
     * rebuild existing pages; a new carousel delivery calls setAdapter again instead.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}


    /**
     * Must be called before any focus change or click reaches this fragment, since those handlers
     * use mainActivity.
     */
    public void setManinActivity(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }


    /**
     * getActivity returns null while the fragment is not attached, so the carousel pages can only
     * be built while it is attached.
     */
    @Override
    public Context getContextFromAct() {
        return getActivity();
    }


    /**
     * Fills tile n with entry n-1: its cover through Glide, its name as text, and a click listener
     * that opens it. The content list must hold at least fifteen entries, and entries after index
     * 14 are not shown.
     */
    @Override
    public void showEncyclopediasData(final EncyclopediasData encyclopediasData) {
        // Glide.with(this) ties each load to the fragment's lifecycle, so requests are paused and
        // cleared along with the fragment.
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(0).getFirstcover()).into(encyclopedias_hottest_focusview1.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(1).getFirstcover()).into(encyclopedias_hottest_focusview2.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(2).getFirstcover()).into(encyclopedias_hottest_focusview3.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(3).getFirstcover()).into(encyclopedias_hottest_focusview4.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(4).getFirstcover()).into(encyclopedias_hottest_focusview5.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(5).getFirstcover()).into(encyclopedias_hottest_focusview6.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(6).getFirstcover()).into(encyclopedias_hottest_focusview7.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(7).getFirstcover()).into(encyclopedias_hottest_focusview8.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(8).getFirstcover()).into(encyclopedias_hottest_focusview9.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(9).getFirstcover()).into(encyclopedias_hottest_focusview10.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(10).getFirstcover()).into(encyclopedias_hottest_focusview11.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(11).getFirstcover()).into(encyclopedias_hottest_focusview12.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(12).getFirstcover()).into(encyclopedias_hottest_focusview13.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(13).getFirstcover()).into(encyclopedias_hottest_focusview14.foucs_recommend_iv);
        Glide.with(this).load(encyclopediasData.getData().getContentList().get(14).getFirstcover()).into(encyclopedias_hottest_focusview15.foucs_recommend_iv);
        // Titles use the same index mapping as the covers, so each tile's image and name come from
        // the same entry.
        encyclopedias_hottest_focusview1.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(0).getName());
        encyclopedias_hottest_focusview2.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(1).getName());
        encyclopedias_hottest_focusview3.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(2).getName());
        encyclopedias_hottest_focusview4.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(3).getName());
        encyclopedias_hottest_focusview5.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(4).getName());
        encyclopedias_hottest_focusview6.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(5).getName());
        encyclopedias_hottest_focusview7.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(6).getName());
        encyclopedias_hottest_focusview8.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(7).getName());
        encyclopedias_hottest_focusview9.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(8).getName());
        encyclopedias_hottest_focusview10.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(9).getName());
        encyclopedias_hottest_focusview11.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(10).getName());
        encyclopedias_hottest_focusview12.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(11).getName());
        encyclopedias_hottest_focusview13.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(12).getName());
        encyclopedias_hottest_focusview14.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(13).getName());
        encyclopedias_hottest_focusview15.foucs_recommend_tv.setText(encyclopediasData.getData().getContentList().get(14).getName());
        // Each listener reads from the final encyclopediasData parameter, so a click opens the
        // entry from the delivery that set that listener. A later delivery replaces all fifteen
        // listeners. The parent type and parent uid are shared by the whole list, and the type,
        // content uid and url come from the tile's own entry.
        encyclopedias_hottest_focusview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(0).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(0).getContentUid(),
                        encyclopediasData.getData().getContentList().get(0).getUrl());
            }
        });
        // Tile 2 opens entry 1; each following listener moves the index up by one.
        encyclopedias_hottest_focusview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(1).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(1).getContentUid(),
                        encyclopediasData.getData().getContentList().get(1).getUrl());
            }
        });
        // Tile 3 opens entry 2.
        encyclopedias_hottest_focusview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(2).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(2).getContentUid(),
                        encyclopediasData.getData().getContentList().get(2).getUrl());
            }
        });
        // Tile 4 opens entry 3.
        encyclopedias_hottest_focusview4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(3).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(3).getContentUid(),
                        encyclopediasData.getData().getContentList().get(3).getUrl());
            }
        });
        // Tile 5 opens entry 4, the last tile of the row the down move starts from.
        encyclopedias_hottest_focusview5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(4).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(4).getContentUid(),
                        encyclopediasData.getData().getContentList().get(4).getUrl());
            }
        });
        // Tile 6 opens entry 5, the first tile of the row the up move starts from.
        encyclopedias_hottest_focusview6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(5).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(5).getContentUid(),
                        encyclopediasData.getData().getContentList().get(5).getUrl());
            }
        });
        // Tile 7 opens entry 6.
        encyclopedias_hottest_focusview7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(6).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(6).getContentUid(),
                        encyclopediasData.getData().getContentList().get(6).getUrl());
            }
        });
        // Tile 8 opens entry 7; tile 8 is also where MSG_MOVE_DOWN lands from tile 3, the tile the
        // pager sends focus to.
        encyclopedias_hottest_focusview8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(7).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(7).getContentUid(),
                        encyclopediasData.getData().getContentList().get(7).getUrl());
            }
        });
        // Tile 9 opens entry 8.
        encyclopedias_hottest_focusview9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(8).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(8).getContentUid(),
                        encyclopediasData.getData().getContentList().get(8).getUrl());
            }
        });
        // Tile 10 opens entry 9, the last tile the handler moves focus from or to.
        encyclopedias_hottest_focusview10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(9).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(9).getContentUid(),
                        encyclopediasData.getData().getContentList().get(9).getUrl());
            }
        });
        // Tiles 11 to 15 open entries 10 to 14; the handler never moves focus to or from them.
        encyclopedias_hottest_focusview11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(10).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(10).getContentUid(),
                        encyclopediasData.getData().getContentList().get(10).getUrl());
            }
        });
        // Tile 12 opens entry 11.
        encyclopedias_hottest_focusview12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(11).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(11).getContentUid(),
                        encyclopediasData.getData().getContentList().get(11).getUrl());
            }
        });
        // Tile 13 opens entry 12.
        encyclopedias_hottest_focusview13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(12).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(12).getContentUid(),
                        encyclopediasData.getData().getContentList().get(12).getUrl());
            }
        });
        // Tile 14 opens entry 13.
        encyclopedias_hottest_focusview14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(13).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(13).getContentUid(),
                        encyclopediasData.getData().getContentList().get(13).getUrl());
            }
        });
        // Tile 15 opens entry 14, the highest index this method reads.
        encyclopedias_hottest_focusview15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,
                        encyclopediasData.getData().getParentType(),
                        encyclopediasData.getData().getContentList().get(14).getType(),
                        encyclopediasData.getData().getParentUid(),
                        encyclopediasData.getData().getContentList().get(14).getContentUid(),
                        encyclopediasData.getData().getContentList().get(14).getUrl());
            }
        });
    }


    /**
     * Stores the delivery before building pages, so the pager click handler and the pages always
     * come from the same data.
     */
    @Override
    public void showEncyclopediasCarouselData(EncyclopediasCarouselData encyclopediasCarouselData) {
        this.encyclopediasCarouselData = encyclopediasCarouselData;
        // One page is built per carousel entry, and it takes the place of the pages of any earlier
        // delivery in viewContainter so that pager position i shows entry i; setAdapter starts
        // again at page 0.
        viewContainter.clear();
        pageNum = 0;
        // Builds one page per entry in list order; an empty list leaves no pages and a pager with
        // a count of zero.
        for(int i=0;i<encyclopediasCarouselData.getData().getContentList().size();i++){
            // Each page is a new ViewpageImageView made with the host activity's context; its
            // inner image view is found by id to receive the cover.
            ViewpageImageView imageView = new ViewpageImageView(getContextFromAct());
            ImageView view = (ImageView)imageView.findViewById(R.id.viewpage_image_iv);
            // The cover loads in the background and fills the image view when ready; the page is
            // added to the list right away either way.
            Glide.with(this).load(encyclopediasCarouselData.getData().getContentList().get(i).getFirstcover()).into(view);
            // Setting a click listener, even an empty one, makes the page view clickable.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            viewContainter.add(imageView);
        }
        // Attaching the adapter again makes the pager rebuild its pages from the refreshed list
        // and start at page 0, which matches the pageNum reset above.
        viewpager.setAdapter(mAdpater);
    }

    /**
     * Message codes read by the handler below; only these two values are acted on.
     */
    private static final int MSG_MOVE_DOWN = 1;
    private static final int MSG_MOVE_UP = 2;
    /**
     * Posts a message instead of moving focus here, so the move always runs on the main thread
     * after the current event finishes, whatever thread calls this.
     */
    public void setMoveDown(){
        handler.sendEmptyMessage(MSG_MOVE_DOWN);
    }
    /**
     * Same as setMoveDown, for the upward move.
     */
    public void setMoveUp(){
        handler.sendEmptyMessage(MSG_MOVE_UP);
    }
    /**
     * On MSG_MOVE_DOWN, a focused top-row tile n (1 to 5) swaps the layouts and hands focus to
     * tile n+5; for example, tile 2 moves to tile 7. A focused pager sends focus to tile 3 without
     * swapping. Focus anywhere else does nothing.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MOVE_DOWN:
                    // Only one view holds focus, so the first matching branch is the only one that
                    // runs.
                    if(encyclopedias_hottest_focusview1.isFocused()){
                        downMethod();
                        encyclopedias_hottest_focusview6.requestFocus();
                        // Turned off again only after requestFocus, because downMethod made it
                        // focusable just before the layouts swapped.
                        currency_foucs_iv.setFocusable(false);
                    }else if(encyclopedias_hottest_focusview2.isFocused()){
                        downMethod();
                        encyclopedias_hottest_focusview7.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(encyclopedias_hottest_focusview3.isFocused()){
                        downMethod();
                        encyclopedias_hottest_focusview8.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(encyclopedias_hottest_focusview4.isFocused()){
                        downMethod();
                        encyclopedias_hottest_focusview9.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(encyclopedias_hottest_focusview5.isFocused()){
                        downMethod();
                        encyclopedias_hottest_focusview10.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(viewpager.isFocused()) {
                        encyclopedias_hottest_focusview3.requestFocus();
                    }
                    break;
                // On MSG_MOVE_UP, a focused tile n (6 to 10) swaps the layouts back and hands
                // focus to tile n-5; for example, tile 9 moves to tile 4. No pager case exists,
                // and focus on any other view does nothing.
                case MSG_MOVE_UP:
                    if(encyclopedias_hottest_focusview6.isFocused()){
                        upMethod();
                        encyclopedias_hottest_focusview1.requestFocus();
                        // Same order as the down move: upMethod makes the view focusable, focus
                        // moves, then it is made unfocusable.
                        currency_foucs_iv.setFocusable(false);
                    }else if(encyclopedias_hottest_focusview7.isFocused()){
                        upMethod();
                        encyclopedias_hottest_focusview2.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(encyclopedias_hottest_focusview8.isFocused()){
                        upMethod();
                        encyclopedias_hottest_focusview3.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(encyclopedias_hottest_focusview9.isFocused()){
                        upMethod();
                        encyclopedias_hottest_focusview4.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(encyclopedias_hottest_focusview10.isFocused()){
                        upMethod();
                        encyclopedias_hottest_focusview5.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }
                    break;
            }
        }
    };
    /**
     * Shared animation fields; each move replaces both with new objects.
     */
    TranslateAnimation translateAnimation1,
            translateAnimation2;
    /**
     * The outgoing view slides from its place to 2000 pixels above, and the incoming view slides
     * from 2000 pixels below into place, both over 300 ms, so the content appears to scroll
     * upward.
     */
    private void downtranslateAnimation(View view1,View view2){
        translateAnimation1 = new TranslateAnimation(0, 0, 0, -2000);
        translateAnimation1.setDuration(300);
        view1.setAnimation(translateAnimation1);
        translateAnimation2 = new TranslateAnimation(0, 0, 2000, 0);
        translateAnimation2.setDuration(300);
        view2.setAnimation(translateAnimation2);
    }
    /**
     * Mirror of the down version: the outgoing view slides 2000 pixels down while the incoming one
     * comes in from 2000 pixels above, also over 300 ms.
     */
    private void uptranslateAnimation(View view1,View view2){
        translateAnimation1 = new TranslateAnimation(0, 0, 0, 2000);
        translateAnimation1.setDuration(300);
        view1.setAnimation(translateAnimation1);
        translateAnimation2 = new TranslateAnimation(0, 0, -2000, 0);
        translateAnimation2.setDuration(300);
        view2.setAnimation(translateAnimation2);
    }
    /**
     * Makes the focus image focusable, switches visibility from the upper layout to the lower one,
     * then attaches the slide animations; the handler calls it before requesting focus on the new
     * tile.
     */
    private void downMethod(){
        currency_foucs_iv.setFocusable(true);
        encyclopedias_layout_up.setVisibility(View.GONE);
        encyclopedias_layout_bottom.setVisibility(View.VISIBLE);
        downtranslateAnimation(encyclopedias_layout_up,encyclopedias_layout_bottom);
    }
    /**
     * Mirror of downMethod. The lower layout is passed as the outgoing view and the upper layout
     * as the incoming one.
     */
    private void upMethod(){
        currency_foucs_iv.setFocusable(true);
        encyclopedias_layout_up.setVisibility(View.VISIBLE);
        encyclopedias_layout_bottom.setVisibility(View.GONE);
        uptranslateAnimation(encyclopedias_layout_bottom,encyclopedias_layout_up);
    }
    /**
     * True exactly when one of tiles 1 to 5 has focus, which are the cases where MSG_MOVE_DOWN
     * swaps the layouts. The pager case the handler also handles is not included.
     */
    public boolean canDownMethod(){
        if(encyclopedias_hottest_focusview1.isFocused()||
           encyclopedias_hottest_focusview2.isFocused()||
           encyclopedias_hottest_focusview3.isFocused()||
           encyclopedias_hottest_focusview4.isFocused()||
           encyclopedias_hottest_focusview5.isFocused()){
            return true;
        }else {
            return false;
        }
    }
    /**
     * True exactly when one of tiles 6 to 10 has focus, the same set MSG_MOVE_UP acts on.
     */
    public boolean canUpMethod(){
        if(encyclopedias_hottest_focusview6.isFocused()||
           encyclopedias_hottest_focusview7.isFocused()||
           encyclopedias_hottest_focusview8.isFocused()||
           encyclopedias_hottest_focusview9.isFocused()||
           encyclopedias_hottest_focusview10.isFocused()){
            return true;
        }else {
            return false;
        }
    }
}
