/*
 * Shows a pet-content page with a swipeable image carousel and fifteen recommendation tiles, fed
 * by a presenter and driven by focus and key input from a hosting MainActivity. onCreateView
 * inflates the layout and calls init, which looks up the views, wires listeners and asks
 * AdorablepetPresenter for two data sets. The results come back through showAdorablepetData, which
 * fills the tiles' images, names and clicks, and showAdorablepetCarouselData, which builds the
 * carousel pages. Carousel state lives in viewContainter and pageNum, read by the pager adapter,
 * the page-change listener and the pager's focus and click listeners. setMoveDown and setMoveUp
 * post vertical moves to a main-looper Handler that swaps two layouts with a slide animation and
 * moves focus; setManinActivity must be called before any focus change or click, since those paths
 * use mainActivity.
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
import com.velrerel.wangwangba.model.entity.AdorablepetCarouselData;
import com.velrerel.wangwangba.model.entity.AdorablepetData;
import com.velrerel.wangwangba.presenter.AdorablepetPresenter;
import com.velrerel.wangwangba.util.CursorMethod;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.util.Statistics;
import com.velrerel.wangwangba.view.AdorablepetView;

import java.util.ArrayList;

/**
 * Implements the view side of the presenter contract and is also the single focus listener shared
 * by all fifteen tiles, so onFocusChange tells tiles apart by view id.
 */
public class AdorablepetFragment extends Fragment implements AdorablepetView, View.OnFocusChangeListener {

    //viewpager
    private MyViewPager viewpager;

    /**
     * Root view inflated in onCreateView; every findViewById in init searches it, so init must run
     * after it is set.
     */
    private View fragmentview;
    /**
     * Separate view that receives the cursor highlight when the pager gains or loses focus; the
     * pager itself is not passed to the cursor methods.
     */
    View adorable_viewpager_foucs;
    /**
     * One page view per carousel entry, in content-list order; the adapter's count and pages, and
     * the index pageNum, all refer to this list. It stays empty until showAdorablepetCarouselData
     * runs.
     */
    private ArrayList<View> viewContainter = new ArrayList<View>();
    /**
     * Host activity set through setManinActivity; the focus listeners and click handlers use it
     * without a null check.
     */
    private MainActivity mainActivity;
    /**
     * Reused slot for the mask view found on the current page in the pager's focus listener.
     */
    private ImageView imageView;

    /**
     * Last carousel data passed to showAdorablepetCarouselData, or null before that; the pager's
     * click handler reads the entry at pageNum from it.
     */
    AdorablepetCarouselData adorablepetCarouselData;

    //layout
    RelativeLayout adorable_layout_bottom;
    /**
     * downMethod hides this layout and shows adorable_layout_bottom; upMethod does the reverse,
     * and each swap is animated.
     */
    RelativeLayout adorable_layout_up;

    /**
     * Focusable only for the span of a row switch: downMethod and upMethod make it focusable, and
     * the handler makes it non-focusable again right after focus moves to the target tile.
     */
    ImageView currency_foucs_iv;

    //FocusRecommondView
    FocusRecommendView adorable_hottest_focusview1;
    /**
     * Of these fifteen tiles, the handler moves focus only between tiles 1 to 5 and tiles 6 to 10;
     * tiles 11 to 15 still get data, clicks and focus masks.
     */
    FocusRecommendView adorable_hottest_focusview2;
    FocusRecommendView adorable_hottest_focusview3;
    FocusRecommendView adorable_hottest_focusview4;
    FocusRecommendView adorable_hottest_focusview5;
    FocusRecommendView adorable_hottest_focusview6;
    FocusRecommendView adorable_hottest_focusview7;
    FocusRecommendView adorable_hottest_focusview8;
    FocusRecommendView adorable_hottest_focusview9;
    FocusRecommendView adorable_hottest_focusview10;
    FocusRecommendView adorable_hottest_focusview11;
    FocusRecommendView adorable_hottest_focusview12;
    FocusRecommendView adorable_hottest_focusview13;
    FocusRecommendView adorable_hottest_focusview14;
    FocusRecommendView adorable_hottest_focusview15;

    //平移动画
    TranslateAnimation translateAnimation1;
    /**
     * Both animations are replaced on every row switch; translateAnimation1 moves the outgoing
     * layout and translateAnimation2 the incoming one.
     */
    TranslateAnimation translateAnimation2;

    private AdorablepetPresenter adorablepetPresenter;
    /**
     * Single adapter instance created in init and attached again on every carousel update.
     */
    private ViewPagerAdapter mAdpater = null;
    CursorMethod cursorMethod;
    OpenActivity openActivity;
    /**
     * Index of the current carousel page. It starts at 0, matching the pager's initial item, and
     * changes in onPageSelected and back to 0 when the pages are rebuilt.
     */
    int pageNum = 0;


    //上下移动消息
    private static final int MSG_MOVE_DOWN = 0x001;
    /**
     * Codes for the handler's what field; the two values only need to differ from each other.
     */
    private static final int MSG_MOVE_UP = 0x002;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        fragmentview = inflater.inflate(R.layout.fragment_adorablepet, container, false);
        init();
        // Runs on each onCreateView, so the event is recorded every time the fragment's view is
        // rebuilt, not once per fragment.
        Statistics.statisticsRecord("WWB_003_MCX","CA001");
        return fragmentview;
    }

    /**
     * Runs once per onCreateView. It creates the helpers, starts both data loads, then finds views
     * and installs listeners. The pager's focus and click listeners guard against carousel data
     * that has not arrived, while the tile click listeners are installed only when
     * showAdorablepetData runs.
     */
    private void init() {
        cursorMethod = new CursorMethod();
        adorablepetPresenter = new AdorablepetPresenter(this);
        openActivity = new OpenActivity();

        // Each load is answered through a different callback, and each callback touches only its
        // own views and fields, so neither relies on the other having run.
        adorablepetPresenter.loadAdorablepetData("ARG005_MCX");
        adorablepetPresenter.loadAdorablepetCarouselData("ARG004_MCXLB");


        viewpager = (MyViewPager) fragmentview.findViewById(R.id.adorable_viewpager);
        adorable_viewpager_foucs = fragmentview.findViewById(R.id.adorable_viewpager_foucs);
        // setPageMargin takes pixels; a negative margin pulls neighbouring pages 470 pixels closer
        // so they overlap the current one.
        viewpager.setPageMargin(-470);
        // On focus the current page's mask is hidden and the cursor highlight is drawn on
        // adorable_viewpager_foucs; on loss of focus the mask comes back. Only the page at pageNum
        // is touched, which works because onPageSelected keeps the mask shown on every page it
        // leaves.
        viewpager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    // Same call the tile focus listener makes, so the activity's navigation state
                    // is switched the same way whether the pager or a tile holds focus.
                    mainActivity.navigationStateChange(2);
                    cursorMethod.focusMethodNoenlarge(mainActivity,adorable_viewpager_foucs);
                    // The pages may not have arrived yet.
                    if (viewContainter.isEmpty()) return;
                    // pageNum is a valid index here because it is reset to 0 whenever pages are
                    // rebuilt and is otherwise set only from a pager position.
                    imageView = (ImageView) viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask);
                    imageView.setVisibility(View.GONE);
                }else{
                    cursorMethod.unfocusMethodNoenlarge(mainActivity,adorable_viewpager_foucs);
                    if (viewContainter.isEmpty()) return;
                    imageView = (ImageView) viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Created before any data exists; it is attached to the pager only in
        // showAdorablepetCarouselData.
        mAdpater = new ViewPagerAdapter();
        // Opens the content for the page at pageNum, taking the parent type and uid from the
        // carousel data. Does nothing till showAdorablepetCarouselData has run.
        viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adorablepetCarouselData == null) return;
                //跳转界面
                openActivity.openActivity(view,mainActivity,adorablepetCarouselData.getData().getParentType(),
                        adorablepetCarouselData.getData().getContentList().get(pageNum).getType(),
                        adorablepetCarouselData.getData().getParentUid(),
                        adorablepetCarouselData.getData().getContentList().get(pageNum).getContentUid(),
                        adorablepetCarouselData.getData().getContentList().get(pageNum).getUrl());
            }
        });

//pagechange监听
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Local to this listener and separate from the fragment's imageView field.
            ImageView imageView;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Called with the new position: it shows the mask on the page being left, then hides
            // it on the new page. Example: moving from page 0 to page 1 masks page 0, unmasks page
            // 1 and sets pageNum to 1.
            @Override
            public void onPageSelected(int position) {
                // Must run before pageNum is updated, since pageNum still names the old page here.
                imageView = (ImageView) viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask);
                imageView.setVisibility(View.VISIBLE);

                pageNum = position;

                // The new page's mask is hidden whether or not the pager has focus.
                imageView = (ImageView) viewContainter.get(position).findViewById(R.id.viewpage_image_mask);
                imageView.setVisibility(View.GONE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Row containers and focus image used by downMethod, upMethod and the handler.
        adorable_layout_up = (RelativeLayout) fragmentview.findViewById(R.id.adorable_layout_up);
        adorable_layout_bottom = (RelativeLayout) fragmentview.findViewById(R.id.adorable_layout_bottom);
        currency_foucs_iv = (ImageView) fragmentview.findViewById(R.id.currency_foucs_iv);

        // Ids adorable_hottest_focusview1 to 15 map one to one onto the fields; the switches in
        // onFocusChange use the same ids.
        adorable_hottest_focusview1 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview1);
        adorable_hottest_focusview2 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview2);
        adorable_hottest_focusview3 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview3);
        adorable_hottest_focusview4 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview4);
        adorable_hottest_focusview5 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview5);
        adorable_hottest_focusview6 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview6);
        adorable_hottest_focusview7 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview7);
        adorable_hottest_focusview8 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview8);
        adorable_hottest_focusview9 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview9);
        adorable_hottest_focusview10 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview10);
        adorable_hottest_focusview11 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview11);
        adorable_hottest_focusview12 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview12);
        adorable_hottest_focusview13 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview13);
        adorable_hottest_focusview14 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview14);
        adorable_hottest_focusview15 = (FocusRecommendView) fragmentview.findViewById(R.id.adorable_hottest_focusview15);

        // Every tile shares this fragment as its focus listener.
        adorable_hottest_focusview1.setOnFocusChangeListener(this);
        adorable_hottest_focusview2.setOnFocusChangeListener(this);
        adorable_hottest_focusview3.setOnFocusChangeListener(this);
        adorable_hottest_focusview4.setOnFocusChangeListener(this);
        adorable_hottest_focusview5.setOnFocusChangeListener(this);
        adorable_hottest_focusview6.setOnFocusChangeListener(this);
        adorable_hottest_focusview7.setOnFocusChangeListener(this);
        adorable_hottest_focusview8.setOnFocusChangeListener(this);
        adorable_hottest_focusview9.setOnFocusChangeListener(this);
        adorable_hottest_focusview10.setOnFocusChangeListener(this);
        adorable_hottest_focusview11.setOnFocusChangeListener(this);
        adorable_hottest_focusview12.setOnFocusChangeListener(this);
        adorable_hottest_focusview13.setOnFocusChangeListener(this);
        adorable_hottest_focusview14.setOnFocusChangeListener(this);
        adorable_hottest_focusview15.setOnFocusChangeListener(this);
    }


    /**
     * Shared by all fifteen tiles. On focus it draws the cursor highlight around the tile and
     * hides that tile's mask; on loss it removes the highlight and shows the mask again, so only
     * the focused tile is unmasked. A view whose id matches no tile still gets the cursor calls
     * but no mask change, through the default branch.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            mainActivity.navigationStateChange(2);
            cursorMethod.focusMethod(mainActivity, view);
            // Each case hides only the foucs_recommend_mask of the tile with the matching id.
            switch (view.getId()) {
                case R.id.adorable_hottest_focusview1:
                    adorable_hottest_focusview1.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview2:
                    adorable_hottest_focusview2.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview3:
                    adorable_hottest_focusview3.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview4:
                    adorable_hottest_focusview4.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview5:
                    adorable_hottest_focusview5.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview6:
                    adorable_hottest_focusview6.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview7:
                    adorable_hottest_focusview7.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview8:
                    adorable_hottest_focusview8.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview9:
                    adorable_hottest_focusview9.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview10:
                    adorable_hottest_focusview10.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview11:
                    adorable_hottest_focusview11.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview12:
                    adorable_hottest_focusview12.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview13:
                    adorable_hottest_focusview13.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview14:
                    adorable_hottest_focusview14.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.adorable_hottest_focusview15:
                    adorable_hottest_focusview15.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                default:
            }
        } else {
            // Mirror of the focus branch: the highlight is removed and the mask shown again.
            cursorMethod.unfocusMethod(mainActivity, view);
            switch (view.getId()) {
                case R.id.adorable_hottest_focusview1:
                    adorable_hottest_focusview1.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview2:
                    adorable_hottest_focusview2.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview3:
                    adorable_hottest_focusview3.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview4:
                    adorable_hottest_focusview4.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview5:
                    adorable_hottest_focusview5.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview6:
                    adorable_hottest_focusview6.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview7:
                    adorable_hottest_focusview7.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview8:
                    adorable_hottest_focusview8.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview9:
                    adorable_hottest_focusview9.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview10:
                    adorable_hottest_focusview10.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview11:
                    adorable_hottest_focusview11.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview12:
                    adorable_hottest_focusview12.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview13:
                    adorable_hottest_focusview13.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview14:
                    adorable_hottest_focusview14.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.adorable_hottest_focusview15:
                    adorable_hottest_focusview15.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }
    }

    /**
     * The host must call this before the view gets focus or clicks; the fragment never sets
     * mainActivity itself.
     */
    public void setManinActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Activity context for the presenter and the page views; getActivity returns null while the
     * fragment is not attached.
     */
    @Override
    public Context getContextFromAct() {
        return getActivity();
    }

    /**
     * Fills tile n with the cover image and name of content entry n-1, and makes a click on it
     * open that entry. The list must hold at least fifteen entries, since every index from 0 to 14
     * is read with get, which throws for a missing index; extra entries are ignored. A later call
     * reloads images and text and replaces the click listeners.
     */
    @Override
    public void showAdorablepetData(final AdorablepetData adorablepetData) {
        // Glide.with(this) ties each load to this fragment's lifecycle, so loads are paused or
        // cleared along with it.
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(0).getFirstcover())
                .into(adorable_hottest_focusview1.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(1).getFirstcover())
                .into(adorable_hottest_focusview2.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(2).getFirstcover())
                .into(adorable_hottest_focusview3.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(3).getFirstcover())
                .into(adorable_hottest_focusview4.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(4).getFirstcover())
                .into(adorable_hottest_focusview5.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(5).getFirstcover())
                .into(adorable_hottest_focusview6.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(6).getFirstcover())
                .into(adorable_hottest_focusview7.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(7).getFirstcover())
                .into(adorable_hottest_focusview8.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(8).getFirstcover())
                .into(adorable_hottest_focusview9.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(9).getFirstcover())
                .into(adorable_hottest_focusview10.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(10).getFirstcover())
                .into(adorable_hottest_focusview11.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(11).getFirstcover())
                .into(adorable_hottest_focusview12.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(12).getFirstcover())
                .into(adorable_hottest_focusview13.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(13).getFirstcover())
                .into(adorable_hottest_focusview14.foucs_recommend_iv);
        Glide.with(this)
                .load(adorablepetData.getData().getContentList().get(14).getFirstcover())
                .into(adorable_hottest_focusview15.foucs_recommend_iv);

        // Each title comes from the same entry index as the cover loaded into that tile above.
        adorable_hottest_focusview1.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(0).getName());
        adorable_hottest_focusview2.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(1).getName());
        adorable_hottest_focusview3.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(2).getName());
        adorable_hottest_focusview4.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(3).getName());
        adorable_hottest_focusview5.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(4).getName());
        adorable_hottest_focusview6.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(5).getName());
        adorable_hottest_focusview7.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(6).getName());
        adorable_hottest_focusview8.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(7).getName());
        adorable_hottest_focusview9.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(8).getName());
        adorable_hottest_focusview10.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(9).getName());
        adorable_hottest_focusview11.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(10).getName());
        adorable_hottest_focusview12.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(11).getName());
        adorable_hottest_focusview13.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(12).getName());
        adorable_hottest_focusview14.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(13).getName());
        adorable_hottest_focusview15.foucs_recommend_tv.setText(adorablepetData.getData().getContentList().get(14).getName());

        // Each listener reads the final parameter, so a click uses the data from the call that
        // installed it, and the entry index is fixed per tile: tile 1 opens entry 0, tile 15 opens
        // entry 14. The parent type and parent uid come from the data object, the type, content
        // uid and url from the entry.
        adorable_hottest_focusview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(0).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(0).getContentUid(),
                        adorablepetData.getData().getContentList().get(0).getUrl());
            }
        });
        adorable_hottest_focusview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(1).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(1).getContentUid(),
                        adorablepetData.getData().getContentList().get(1).getUrl());
            }
        });
        adorable_hottest_focusview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(2).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(2).getContentUid(),
                        adorablepetData.getData().getContentList().get(2).getUrl());
            }
        });
        adorable_hottest_focusview4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(3).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(3).getContentUid(),
                        adorablepetData.getData().getContentList().get(3).getUrl());
            }
        });
        adorable_hottest_focusview5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(4).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(4).getContentUid(),
                        adorablepetData.getData().getContentList().get(4).getUrl());
            }
        });
        adorable_hottest_focusview6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(5).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(5).getContentUid(),
                        adorablepetData.getData().getContentList().get(5).getUrl());
            }
        });
        adorable_hottest_focusview7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(6).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(6).getContentUid(),
                        adorablepetData.getData().getContentList().get(6).getUrl());
            }
        });
        adorable_hottest_focusview8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(7).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(7).getContentUid(),
                        adorablepetData.getData().getContentList().get(7).getUrl());
            }
        });
        adorable_hottest_focusview9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(8).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(8).getContentUid(),
                        adorablepetData.getData().getContentList().get(8).getUrl());
            }
        });
        adorable_hottest_focusview10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(9).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(9).getContentUid(),
                        adorablepetData.getData().getContentList().get(9).getUrl());
            }
        });
        adorable_hottest_focusview11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(10).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(10).getContentUid(),
                        adorablepetData.getData().getContentList().get(10).getUrl());
            }
        });
        adorable_hottest_focusview12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(11).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(11).getContentUid(),
                        adorablepetData.getData().getContentList().get(11).getUrl());
            }
        });
        adorable_hottest_focusview13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(12).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(12).getContentUid(),
                        adorablepetData.getData().getContentList().get(12).getUrl());
            }
        });
        adorable_hottest_focusview14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(13).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(13).getContentUid(),
                        adorablepetData.getData().getContentList().get(13).getUrl());
            }
        });
        adorable_hottest_focusview15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,adorablepetData.getData().getParentType(),
                        adorablepetData.getData().getContentList().get(14).getType(),
                        adorablepetData.getData().getParentUid(),
                        adorablepetData.getData().getContentList().get(14).getContentUid(),
                        adorablepetData.getData().getContentList().get(14).getUrl());
            }
        });
    }


    /**
     * Stores the data for the pager's click handler, then builds the pages. An empty content list
     * leaves zero pages, in which case the pager's focus listener returns early.
     */
    @Override
    public void showAdorablepetCarouselData(AdorablepetCarouselData adorablepetCarouselData) {
        this.adorablepetCarouselData = adorablepetCarouselData;
        // Each call replaces the pages with one page per carousel entry, so a view created again
        // shows each entry once. Page order matches the content list order, so a pager position is
        // also the content index used in the click handler; setAdapter starts again at page 0.
        viewContainter.clear();
        pageNum = 0;
        for (int i = 0; i < adorablepetCarouselData.getData().getContentList().size(); i++) {
            // A fresh page view per entry; getContextFromAct must return a non-null context here,
            // so the fragment must be attached.
            ViewpageImageView imageView = new ViewpageImageView(getContextFromAct());
            // The cover goes into this image view inside the page; the page's viewpage_image_mask
            // view is the one the focus and page-change listeners toggle.
            ImageView view = (ImageView) imageView.findViewById(R.id.viewpage_image_iv);
            Glide.with(this)
                    .load(adorablepetCarouselData.getData().getContentList().get(i).getFirstcover())
                    .into(view);
            // setOnClickListener also makes each page view clickable.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewContainter.add(imageView);
        }
        // Attaching the adapter again makes the pager drop its old pages and ask for count and
        // items afresh, which now come from the rebuilt list.
        viewpager.setAdapter(mAdpater);
    }


    /**
     * Posts the move so it runs on the main thread in a later message-loop turn, after the current
     * event returns. canDownMethod reports the tile cases this message handles; the pager case is
     * handled too but not reported by it.
     */
    public void setMoveDown() {
        handler.sendEmptyMessage(MSG_MOVE_DOWN);
    }

    /**
     * Posts the upward move the same way; canUpMethod reports exactly the cases it acts on.
     */
    public void setMoveUp() {
        handler.sendEmptyMessage(MSG_MOVE_UP);
    }

    /**
     * Built on the main looper, so focus changes and layout swaps happen on the UI thread
     * whichever thread sends the message. Moving down maps tile n in 1 to 5 onto tile n+5 after
     * swapping layouts; moving up maps tile n in 6 to 10 onto tile n-5. Any other focused view is
     * left alone, except the pager, whose down move goes to tile 3 without a swap.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MOVE_DOWN:
                    // Each case runs in the same order: swap the layouts, which makes
                    // currency_foucs_iv focusable, request focus on the tile below, then make
                    // currency_foucs_iv non-focusable again. Example: focus on tile 2 gives focus
                    // to tile 7.
                    if (adorable_hottest_focusview1.isFocused()) {
                        downMethod();
                        adorable_hottest_focusview6.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (adorable_hottest_focusview2.isFocused()) {
                        downMethod();
                        adorable_hottest_focusview7.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (adorable_hottest_focusview3.isFocused()) {
                        downMethod();
                        adorable_hottest_focusview8.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (adorable_hottest_focusview4.isFocused()) {
                        downMethod();
                        adorable_hottest_focusview9.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (adorable_hottest_focusview5.isFocused()) {
                        downMethod();
                        adorable_hottest_focusview10.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (viewpager.isFocused()) {
                        adorable_hottest_focusview3.requestFocus();
                    }
                    break;
                // Example: focus on tile 9 swaps the layouts back and gives focus to tile 4.
                case MSG_MOVE_UP:
                    if (adorable_hottest_focusview6.isFocused()) {
                        upMethod();
                        adorable_hottest_focusview1.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (adorable_hottest_focusview7.isFocused()) {
                        upMethod();
                        adorable_hottest_focusview2.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (adorable_hottest_focusview8.isFocused()) {
                        upMethod();
                        adorable_hottest_focusview3.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (adorable_hottest_focusview9.isFocused()) {
                        upMethod();
                        adorable_hottest_focusview4.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    } else if (adorable_hottest_focusview10.isFocused()) {
                        upMethod();
                        adorable_hottest_focusview5.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * view1 slides out upward and view2 slides in from below, both over 300 ms. TranslateAnimation
     * takes fromX, toX, fromY, toY as pixel offsets, so Y runs from 0 to -2000 for the outgoing
     * view and from +2000 to 0 for the incoming one. setAnimation sets no start time, so each
     * animation starts on the next frame in which its view is drawn.
     */
    private void downtranslateAnimation(View view1, View view2) {
        translateAnimation1 = new TranslateAnimation(0, 0, 0, -2000);
        translateAnimation1.setDuration(300);
        view1.setAnimation(translateAnimation1);

        translateAnimation2 = new TranslateAnimation(0, 0, +2000, 0);
        translateAnimation2.setDuration(300);
        view2.setAnimation(translateAnimation2);
    }

    /**
     * Reverse of downtranslateAnimation: view1 leaves downward, Y from 0 to +2000, and view2
     * enters from above, Y from -2000 to 0, over 300 ms.
     */
    private void uptranslateAnimation(View view1, View view2) {
        translateAnimation1 = new TranslateAnimation(0, 0, 0, +2000);
        translateAnimation1.setDuration(300);
        view1.setAnimation(translateAnimation1);

        translateAnimation2 = new TranslateAnimation(0, 0, -2000, 0);
        translateAnimation2.setDuration(300);
        view2.setAnimation(translateAnimation2);
    }

    /**
     * Shows the bottom layout in place of the upper one and animates the swap; the caller then
     * moves focus into the shown layout. Visibility changes are made before the animations are
     * set.
     */
    private void downMethod() {
        // Left focusable here; the handler clears this after requesting focus on the target tile.
        currency_foucs_iv.setFocusable(true);
        adorable_layout_up.setVisibility(View.GONE);
        adorable_layout_bottom.setVisibility(View.VISIBLE);
        downtranslateAnimation(adorable_layout_up, adorable_layout_bottom);
    }

    /**
     * Reverse swap used for the move-up message; the bottom layout is passed as the outgoing view.
     */
    private void upMethod() {
        currency_foucs_iv.setFocusable(true);
        adorable_layout_up.setVisibility(View.VISIBLE);
        adorable_layout_bottom.setVisibility(View.GONE);
        uptranslateAnimation(adorable_layout_bottom, adorable_layout_up);
    }

    /**
     * Serves the prebuilt page views in viewContainter and creates none itself, so the list must
     * hold every page before the adapter is attached.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero before the carousel data arrives, which gives an empty pager.
            return viewContainter.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in viewContainter and is added again by
            // instantiateItem when the page comes back into range.
            container.removeView(viewContainter.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view itself is returned as the page key, which isViewFromObject compares
            // by identity.
            container.addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The PagerAdapter default reports POSITION_UNCHANGED, so notifyDataSetChanged keeps
         * existing pages in place; showAdorablepetCarouselData attaches the adapter again instead.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * True when one of tiles 1 to 5 has focus, the same tiles for which MSG_MOVE_DOWN swaps
     * layouts; the pager case that message also handles is not included.
     */
    public boolean canDownMethod() {
        return adorable_hottest_focusview1.isFocused() || adorable_hottest_focusview2.isFocused() || adorable_hottest_focusview3.isFocused()
                || adorable_hottest_focusview4.isFocused() || adorable_hottest_focusview5.isFocused();
    }

    /**
     * True when one of tiles 6 to 10 has focus, exactly the cases for which MSG_MOVE_UP swaps
     * layouts and moves focus.
     */
    public boolean canUpMethod() {
        return adorable_hottest_focusview6.isFocused() || adorable_hottest_focusview7.isFocused() || adorable_hottest_focusview8.isFocused()
                || adorable_hottest_focusview9.isFocused() || adorable_hottest_focusview10.isFocused();
    }
}
