/*
 * Builds a recipe page of fifteen picture-and-title tiles above an image carousel. Content comes
 * from two presenter callbacks. init wires the views and listeners and asks MyRecipesPresenter for
 * both data sets. showMyRecipesData then binds the tiles, and showMyRecipesCarouselData rebuilds
 * the carousel pages in viewContainter, which the inner adapter serves to the pager. Gaining or
 * losing focus on a tile or the pager toggles that item's mask and calls CursorMethod and
 * MainActivity, while pageNum tracks the selected page. setMoveDown and setMoveUp post messages to
 * a main-thread Handler, which swaps the upper and lower layouts with slide animations and moves
 * focus between paired tiles.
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
import com.velrerel.wangwangba.model.entity.MyRecipesCarouselData;
import com.velrerel.wangwangba.model.entity.MyRecipesData;
import com.velrerel.wangwangba.presenter.MyRecipesPresenter;
import com.velrerel.wangwangba.util.CursorMethod;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.view.MyRecipesView;

import java.util.ArrayList;

/**
 * Acts both as the focus listener for all fifteen tiles and as the MyRecipesView the presenter
 * calls back. The view fields stay null until onCreateView has run init.
 */
public class MyRecipesFragment extends Fragment implements View.OnFocusChangeListener,MyRecipesView {

    /**
     * Root of the inflated layout. It is assigned in onCreateView before init, which finds every
     * child view through it.
     */
    private View fragmentview;

    private ImageView imageView;

    /**
     * Set through setManinActivity. Every focus handler calls it and every click handler passes it
     * on, so it must be set before the page can take focus or clicks.
     */
    private MainActivity mainActivity;

    CursorMethod cursorMethod;

    RelativeLayout myrecipes_layout_up;

    RelativeLayout myrecipes_layout_bottom;

    /**
     * Made focusable only while downMethod or upMethod swaps the layouts. The handler sets it back
     * to non-focusable right after requesting focus on the target tile.
     */
    ImageView currency_foucs_iv;

    /**
     * Receives the no-enlarge cursor effect when the pager gains or loses focus; the pager view
     * itself is not passed to CursorMethod.
     */
    View myrecipes_viewpager_foucs;

    /**
     * Inflates the page and wires it before returning it to the framework.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        fragmentview = inflater.inflate(R.layout.fragment_myrecipes,container,false);
        // init must come after the inflate, because each lookup in it goes through fragmentview.
        init();
        return fragmentview;
    }

    /**
     * Tiles are paired vertically as n and n + 5 for n in 1 to 5. Tiles 11 to 15 take part only in
     * focus masks, data binding and clicks.
     */
    FocusRecommendView myrecipes_hottest_focusview1;
    FocusRecommendView myrecipes_hottest_focusview2;
    FocusRecommendView myrecipes_hottest_focusview3;
    FocusRecommendView myrecipes_hottest_focusview4;
    FocusRecommendView myrecipes_hottest_focusview5;
    FocusRecommendView myrecipes_hottest_focusview6;
    FocusRecommendView myrecipes_hottest_focusview7;
    FocusRecommendView myrecipes_hottest_focusview8;
    FocusRecommendView myrecipes_hottest_focusview9;
    FocusRecommendView myrecipes_hottest_focusview10;
    FocusRecommendView myrecipes_hottest_focusview11;
    FocusRecommendView myrecipes_hottest_focusview12;
    FocusRecommendView myrecipes_hottest_focusview13;
    FocusRecommendView myrecipes_hottest_focusview14;
    FocusRecommendView myrecipes_hottest_focusview15;

    private MyRecipesPresenter myRecipesPresenter;

    /**
     * Latest carousel payload, or null before the first delivery. The pager's click handler checks
     * for null before reading it.
     */
    MyRecipesCarouselData myRecipesCarouselData;

    private void init(){
        cursorMethod = new CursorMethod();

        // The presenter reports back through showMyRecipesData and showMyRecipesCarouselData on
        // this view.
        myRecipesPresenter = new MyRecipesPresenter(this);

        myRecipesPresenter.loadMyRecipesData("ARG009_SP");

        myRecipesPresenter.loadMyRecipesCarouselData("ARG008_SPLB");

        openActivity = new OpenActivity();

        viewpager = (MyViewPager) fragmentview.findViewById(R.id.myrecipes_viewpager);

        myrecipes_viewpager_foucs = fragmentview.findViewById(R.id.myrecipes_viewpager_foucs);
        // A negative page margin pulls neighbouring pages 470 pixels closer, so adjacent pages
        // overlap the selected one.
        viewpager.setPageMargin(-470);

        viewpager.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus){
                    // Reports the same navigation state, 4, as the tiles do, so the page reports
                    // one state whichever item holds focus.
                    mainActivity.navigationStateChange(4);
                    // viewContainter.get(pageNum) is read on both gain and loss of focus, once the
                    // pages have arrived.
                    cursorMethod.focusMethodNoenlarge(mainActivity,myrecipes_viewpager_foucs);
                    // Before any carousel delivery there are no pages, so only the cursor effect
                    // changes.
                    if (viewContainter.isEmpty()) return;
                    viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask).setVisibility(View.GONE);
                }else{
                    cursorMethod.unfocusMethodNoenlarge(mainActivity,myrecipes_viewpager_foucs);
                    if (viewContainter.isEmpty()) return;
                    viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask).setVisibility(View.VISIBLE);
                }
            }
        });

        // This single adapter instance is set on the pager again by each carousel delivery.
        mAdpater = new ViewPagerAdapter();

        viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before the first carousel delivery does nothing.
                if (myRecipesCarouselData == null) return;
                // Parent type and parent uid come from the payload, while type, content uid and
                // url come from entry pageNum. For example, with page 2 selected, entry 2's fields
                // are used.
                openActivity.openActivity(v, mainActivity, myRecipesCarouselData.getData().getParentType(), myRecipesCarouselData.getData().getContentList().get(pageNum).getType(), myRecipesCarouselData.getData().getParentUid(), myRecipesCarouselData.getData().getContentList().get(pageNum).getContentUid(), myRecipesCarouselData.getData().getContentList().get(pageNum).getUrl());
            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old page is masked before pageNum moves, and the new page is unmasked after.
                // For example, going from page 0 to 1 masks page 0, sets pageNum to 1 and unmasks
                // page 1.
                viewContainter.get(pageNum).findViewById(R.id.viewpage_image_mask).setVisibility(View.VISIBLE);
                pageNum = position;
                viewContainter.get(position).findViewById(R.id.viewpage_image_mask).setVisibility(View.GONE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // downMethod and upMethod swap these two containers, each making one visible and the other
        // gone.
        myrecipes_layout_up = (RelativeLayout) fragmentview.findViewById(R.id.myrecipes_layout_up);
        myrecipes_layout_bottom = (RelativeLayout) fragmentview.findViewById(R.id.myrecipes_layout_bottom);

        currency_foucs_iv = (ImageView) fragmentview.findViewById(R.id.currency_foucs_iv);

        myrecipes_hottest_focusview1 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview1);
        myrecipes_hottest_focusview2 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview2);
        myrecipes_hottest_focusview3 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview3);
        myrecipes_hottest_focusview4 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview4);
        myrecipes_hottest_focusview5 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview5);
        myrecipes_hottest_focusview6 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview6);
        myrecipes_hottest_focusview7 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview7);
        myrecipes_hottest_focusview8 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview8);
        myrecipes_hottest_focusview9 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview9);
        myrecipes_hottest_focusview10 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview10);
        myrecipes_hottest_focusview11 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview11);
        myrecipes_hottest_focusview12 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview12);
        myrecipes_hottest_focusview13 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview13);
        myrecipes_hottest_focusview14 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview14);
        myrecipes_hottest_focusview15 = (FocusRecommendView) fragmentview.findViewById(R.id.myrecipes_hottest_focusview15);

        // The fragment handles focus for all fifteen tiles, and onFocusChange tells them apart by
        // view id.
        myrecipes_hottest_focusview1.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview2.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview3.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview4.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview5.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview6.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview7.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview8.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview9.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview10.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview11.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview12.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview13.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview14.setOnFocusChangeListener(this);
        myrecipes_hottest_focusview15.setOnFocusChangeListener(this);

    }

    /**
     * Gaining focus applies the enlarging cursor effect and hides the tile's mask, and losing
     * focus reverses both. A view whose id matches no tile still gets the cursor call but no mask
     * change.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // Only gaining focus reports navigation state 4; the loss branch below makes no
            // navigation call.
            mainActivity.navigationStateChange(4);
            cursorMethod.focusMethod(mainActivity, v);
            switch (v.getId()){
                case R.id.myrecipes_hottest_focusview1:
                    myrecipes_hottest_focusview1.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview2:
                    myrecipes_hottest_focusview2.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview3:
                    myrecipes_hottest_focusview3.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview4:
                    myrecipes_hottest_focusview4.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview5:
                    myrecipes_hottest_focusview5.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview6:
                    myrecipes_hottest_focusview6.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview7:
                    myrecipes_hottest_focusview7.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview8:
                    myrecipes_hottest_focusview8.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview9:
                    myrecipes_hottest_focusview9.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview10:
                    myrecipes_hottest_focusview10.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview11:
                    myrecipes_hottest_focusview11.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview12:
                    myrecipes_hottest_focusview12.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview13:
                    myrecipes_hottest_focusview13.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview14:
                    myrecipes_hottest_focusview14.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.myrecipes_hottest_focusview15:
                    myrecipes_hottest_focusview15.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }else{
            cursorMethod.unfocusMethod(mainActivity, v);
            switch (v.getId()){
                case R.id.myrecipes_hottest_focusview1:
                    myrecipes_hottest_focusview1.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview2:
                    myrecipes_hottest_focusview2.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview3:
                    myrecipes_hottest_focusview3.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview4:
                    myrecipes_hottest_focusview4.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview5:
                    myrecipes_hottest_focusview5.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview6:
                    myrecipes_hottest_focusview6.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview7:
                    myrecipes_hottest_focusview7.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview8:
                    myrecipes_hottest_focusview8.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview9:
                    myrecipes_hottest_focusview9.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview10:
                    myrecipes_hottest_focusview10.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview11:
                    myrecipes_hottest_focusview11.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview12:
                    myrecipes_hottest_focusview12.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview13:
                    myrecipes_hottest_focusview13.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview14:
                    myrecipes_hottest_focusview14.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.myrecipes_hottest_focusview15:
                    myrecipes_hottest_focusview15.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Must be called before the page's views can take focus, because the focus handlers call
     * navigationStateChange on this activity.
     */
    public void setManinActivity(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    /**
     * Created in init and shared by the tile and carousel click handlers to open the chosen
     * content.
     */
    OpenActivity openActivity;

    /**********************获取上下文*****************************/
    @Override
    public Context getContextFromAct() {
        // getActivity returns null while the fragment is not attached. showMyRecipesCarouselData
        // builds its pages with this context.
        return getActivity();
    }

    /**********************获取我的食谱显示数据*****************************/
    @Override
    public void showMyRecipesData(final MyRecipesData myRecipesData) {

        // The content list must hold at least fifteen items. Item i fills tile i + 1, so item 0
        // goes to focusview1 and item 14 to focusview15.
        Glide.with(this).load(myRecipesData.getData().getContentList().get(0).getFirstcover()).into(myrecipes_hottest_focusview1.foucs_recommend_iv);
        // Glide.with(this) ties each image load to this fragment's lifecycle.
        Glide.with(this).load(myRecipesData.getData().getContentList().get(1).getFirstcover()).into(myrecipes_hottest_focusview2.foucs_recommend_iv);
        Glide.with(this).load(myRecipesData.getData().getContentList().get(2).getFirstcover()).into(myrecipes_hottest_focusview3.foucs_recommend_iv);
        Glide.with(this).load(myRecipesData.getData().getContentList().get(3).getFirstcover()).into(myrecipes_hottest_focusview4.foucs_recommend_iv);
        Glide.with(this).load(myRecipesData.getData().getContentList().get(4).getFirstcover()).into(myrecipes_hottest_focusview5.foucs_recommend_iv);

        myrecipes_hottest_focusview1.foucs_recommend_tv.setText(myRecipesData.getData().getContentList().get(0).getName());
        myrecipes_hottest_focusview2.foucs_recommend_tv.setText(myRecipesData.getData().getContentList().get(1).getName());
        myrecipes_hottest_focusview3.foucs_recommend_tv.setText(myRecipesData.getData().getContentList().get(2).getName());
        myrecipes_hottest_focusview4.foucs_recommend_tv.setText(myRecipesData.getData().getContentList().get(3).getName());
        myrecipes_hottest_focusview5.foucs_recommend_tv.setText(myRecipesData.getData().getContentList().get(4).getName());

        // Each listener closes over this call's myRecipesData and a fixed index. A later delivery
        // installs new listeners, so a click always reads the most recent payload.
        myrecipes_hottest_focusview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity, myRecipesData.getData().getParentType(), myRecipesData.getData().getContentList().get(0).getType(), myRecipesData.getData().getParentUid(), myRecipesData.getData().getContentList().get(0).getContentUid(), myRecipesData.getData().getContentList().get(0).getUrl());
            }
        });

        myrecipes_hottest_focusview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity, myRecipesData.getData().getParentType(), myRecipesData.getData().getContentList().get(1).getType(), myRecipesData.getData().getParentUid(), myRecipesData.getData().getContentList().get(1).getContentUid(), myRecipesData.getData().getContentList().get(1).getUrl());
            }
        });

        myrecipes_hottest_focusview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity, myRecipesData.getData().getParentType(), myRecipesData.getData().getContentList().get(2).getType(), myRecipesData.getData().getParentUid(), myRecipesData.getData().getContentList().get(2).getContentUid(), myRecipesData.getData().getContentList().get(2).getUrl());
            }
        });

        myrecipes_hottest_focusview4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity, myRecipesData.getData().getParentType(), myRecipesData.getData().getContentList().get(3).getType(), myRecipesData.getData().getParentUid(), myRecipesData.getData().getContentList().get(3).getContentUid(), myRecipesData.getData().getContentList().get(3).getUrl());
            }
        });

        myrecipes_hottest_focusview5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity, myRecipesData.getData().getParentType(), myRecipesData.getData().getContentList().get(4).getType(), myRecipesData.getData().getParentUid(), myRecipesData.getData().getContentList().get(4).getContentUid(), myRecipesData.getData().getContentList().get(4).getUrl());
            }
        });

        // the lower layer: tiles 6 to 15 from items 5 to 14
        FocusRecommendView[] lower = {myrecipes_hottest_focusview6, myrecipes_hottest_focusview7, myrecipes_hottest_focusview8, myrecipes_hottest_focusview9, myrecipes_hottest_focusview10,
                myrecipes_hottest_focusview11, myrecipes_hottest_focusview12, myrecipes_hottest_focusview13, myrecipes_hottest_focusview14, myrecipes_hottest_focusview15};
        // For example, i = 0 gives item 5 for focusview6, and i = 9 gives item 14 for focusview15.
        for (int i = 0; i < lower.length; i++) {
            // A final copy is needed because the loop variable i is reassigned and so cannot be
            // captured by the anonymous listener.
            final int item = i + 5;
            Glide.with(this).load(myRecipesData.getData().getContentList().get(item).getFirstcover()).into(lower[i].foucs_recommend_iv);
            lower[i].foucs_recommend_tv.setText(myRecipesData.getData().getContentList().get(item).getName());
            lower[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity.openActivity(v, mainActivity, myRecipesData.getData().getParentType(), myRecipesData.getData().getContentList().get(item).getType(), myRecipesData.getData().getParentUid(), myRecipesData.getData().getContentList().get(item).getContentUid(), myRecipesData.getData().getContentList().get(item).getUrl());
                }
            });
        }

    }

    /**********************我的食谱轮播数据*****************************/
    private MyViewPager viewpager;
    /**
     * Holds no state of its own. It reads viewContainter, so it serves whatever pages the last
     * delivery built.
     */
    private ViewPagerAdapter mAdpater = null;
    /**
     * Page views in pager order, with list index equal to page position. pageNum, the adapter and
     * every mask toggle rely on that.
     */
    private ArrayList<View> viewContainter = new ArrayList<View>();
    @Override
    public void showMyRecipesCarouselData(final MyRecipesCarouselData myRecipesCarouselData) {
        // Stored first so the pager's click handler reads the same payload the pages are built
        // from.
        this.myRecipesCarouselData = myRecipesCarouselData;
        // Each delivery replaces the pages of any earlier call, and setAdapter starts again at
        // page 0. An empty content list leaves the pager with zero pages.
        viewContainter.clear();
        pageNum = 0;
        for(int i=0;i<myRecipesCarouselData.getData().getContentList().size();i++){
            // One page per content item, so item i becomes page i.
            ViewpageImageView imageView = new ViewpageImageView(getContextFromAct());
            ImageView icon = (ImageView)imageView.findViewById(R.id.viewpage_image_iv);
            Glide.with(this).load(myRecipesCarouselData.getData().getContentList().get(i).getFirstcover()).into(icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            viewContainter.add(imageView);
        }
        // The adapter is set only after the list is complete; setting it again makes the pager
        // read the new list from page 0.
        viewpager.setAdapter(mAdpater);
    }

    /**
     * Serves the prebuilt views in viewContainter. Each page's view is also its key object, so
     * nothing is inflated per position.
     */
    private class ViewPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return viewContainter.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view instantiateItem added. The view stays in viewContainter and is
            // added again if the page comes back.
            container.removeView(viewContainter.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison is enough because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The inherited result is PagerAdapter's POSITION_UNCHANGED, so notifyDataSetChanged
            // would keep existing pages; replacing them relies on setAdapter.
            return super.getItemPosition(object);
        }
    }

    /**
     * Hold the last animations built by downtranslateAnimation or uptranslateAnimation; each call
     * replaces both.
     */
    TranslateAnimation translateAnimation1;

    TranslateAnimation translateAnimation2;

    /**
     * Message codes read by handler. setMoveDown and setMoveUp only post them.
     */
    private static final int MSG_MOVE_DOWN = 1;

    private static final int MSG_MOVE_UP = 2;

    /**
     * pageNum is the currently selected carousel page. It starts at 0 to match the pager's first
     * page, changes in onPageSelected and goes back to 0 when the pages are rebuilt.
     */
    int pageNum = 0;

    /**
     * Posts instead of acting directly, so the move runs on the main thread after the current
     * event, whichever thread calls this.
     */
    public void setMoveDown(){
        handler.sendEmptyMessage(MSG_MOVE_DOWN);
    }

    public void setMoveUp(){
        handler.sendEmptyMessage(MSG_MOVE_UP);
    }

    /**
     * Bound to the main looper, so every focus and visibility change here runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MOVE_DOWN:
                    // Down from tile n in 1 to 5 swaps in the lower layout and focuses tile n + 5.
                    // For example, with tile 3 focused, downMethod runs and then focusview8 takes
                    // focus.
                    if(myrecipes_hottest_focusview1.isFocused()){
                        downMethod();
                        myrecipes_hottest_focusview6.requestFocus();
                        // downMethod made this view focusable. It is turned off again only after
                        // focus has been requested on the lower tile.
                        currency_foucs_iv.setFocusable(false);
                    }else if(myrecipes_hottest_focusview2.isFocused()){
                        downMethod();
                        myrecipes_hottest_focusview7.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(myrecipes_hottest_focusview3.isFocused()){
                        downMethod();
                        myrecipes_hottest_focusview8.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(myrecipes_hottest_focusview4.isFocused()){
                        downMethod();
                        myrecipes_hottest_focusview9.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(myrecipes_hottest_focusview5.isFocused()){
                        downMethod();
                        myrecipes_hottest_focusview10.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(viewpager.isFocused()){
                        // From the pager, down moves to tile 3 without swapping layouts.
                        myrecipes_hottest_focusview3.requestFocus();
                    }
                    break;
                // Up acts only from tiles 6 to 10, mapping tile n to n − 5 and bringing the upper
                // layout back. Tiles 11 to 15 and all other views match no branch, so nothing
                // happens.
                case MSG_MOVE_UP:
                    if(myrecipes_hottest_focusview6.isFocused()){
                        upMethod();
                        myrecipes_hottest_focusview1.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(myrecipes_hottest_focusview7.isFocused()){
                        upMethod();
                        myrecipes_hottest_focusview2.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(myrecipes_hottest_focusview8.isFocused()){
                        upMethod();
                        myrecipes_hottest_focusview3.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(myrecipes_hottest_focusview9.isFocused()){
                        upMethod();
                        myrecipes_hottest_focusview4.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }else if(myrecipes_hottest_focusview10.isFocused()){
                        upMethod();
                        myrecipes_hottest_focusview5.requestFocus();
                        currency_foucs_iv.setFocusable(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Slides view1 out upward and view2 in from below over 300 ms. view1 moves from its place to
     * 2000 pixels up, and view2 starts 2000 pixels down and ends in place.
     */
    private void downtranslateAnimation(View view1, View view2) {
        translateAnimation1 = new TranslateAnimation(0f, 0f, 0f, -2000f);
        translateAnimation1.setDuration(300);
        view1.setAnimation(translateAnimation1);


        translateAnimation2 = new TranslateAnimation(0f, 0f, 2000f, 0f);
        translateAnimation2.setDuration(300);
        view2.setAnimation(translateAnimation2);


    }

    /**
     * Mirror of downtranslateAnimation. view1 slides 2000 pixels down out of place, and view2
     * comes in from 2000 pixels above, both over 300 ms.
     */
    private void uptranslateAnimation(View view1, View view2) {
        translateAnimation1 = new TranslateAnimation(0f, 0f, 0f, 2000f);
        translateAnimation1.setDuration(300);
        view1.setAnimation(translateAnimation1);


        translateAnimation2 = new TranslateAnimation(0f, 0f, -2000f, 0f);
        translateAnimation2.setDuration(300);
        view2.setAnimation(translateAnimation2);


    }

    /**
     * Makes currency_foucs_iv focusable first, then hides the upper layout, shows the lower one
     * and attaches the slide animations. The caller requests focus on a lower tile only after this
     * returns.
     */
    private void downMethod() {
        currency_foucs_iv.setFocusable(true);
        myrecipes_layout_up.setVisibility(View.GONE);
        myrecipes_layout_bottom.setVisibility(View.VISIBLE);
        downtranslateAnimation(myrecipes_layout_up, myrecipes_layout_bottom);
    }

    /**
     * Reverse of downMethod: the lower layout slides out downward and the upper slides back in
     * from above.
     */
    private void upMethod() {
        currency_foucs_iv.setFocusable(true);
        myrecipes_layout_up.setVisibility(View.VISIBLE);
        myrecipes_layout_bottom.setVisibility(View.GONE);
        uptranslateAnimation(myrecipes_layout_bottom, myrecipes_layout_up);
    }


    /**
     * True when one of tiles 1 to 5 has focus, the same cases as the tile branches of
     * MSG_MOVE_DOWN. The pager branch of that message is not counted here.
     */
    public boolean canDownMethod()
    {
        return myrecipes_hottest_focusview1.isFocused() ||
                myrecipes_hottest_focusview2.isFocused() ||
                myrecipes_hottest_focusview3.isFocused() ||
                myrecipes_hottest_focusview4.isFocused() ||
                myrecipes_hottest_focusview5.isFocused();
    }

    /**
     * True only for tiles 6 to 10, exactly the cases in which MSG_MOVE_UP changes anything.
     */
    public boolean canUpMethod() {
        return myrecipes_hottest_focusview6.isFocused() ||
                myrecipes_hottest_focusview7.isFocused() ||
                myrecipes_hottest_focusview8.isFocused() ||
                myrecipes_hottest_focusview9.isFocused() ||
                myrecipes_hottest_focusview10.isFocused();
    }

}
