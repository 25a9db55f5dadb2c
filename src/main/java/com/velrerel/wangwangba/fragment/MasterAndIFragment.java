/*
 * Shows ten recommendation tiles, fills them from data fetched by MasterAndIPresenter, and reacts
 * to focus and clicks on them. The fragment acts as the presenter's MasterAndIView: init starts
 * the load, and the presenter hands the result to showMasterAndIData. That method puts each
 * content item's cover and name into the tile with the matching position and gives each tile a
 * click handler that opens the item through OpenActivity. A single focus listener shared by all
 * tiles hides a tile's mask while it has focus and shows the mask again when focus leaves. The
 * main activity is used for navigation, cursor and launch calls, and it only arrives through
 * setManinActivity, so the host has to set it before any tile is focused or clicked.
 */
package com.velrerel.wangwangba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.activity.MainActivity;
import com.velrerel.wangwangba.currencyview.FocusRecommendView;
import com.velrerel.wangwangba.model.entity.MasterAndIData;
import com.velrerel.wangwangba.presenter.MasterAndIPresenter;
import com.velrerel.wangwangba.util.CursorMethod;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.util.Statistics;
import com.velrerel.wangwangba.view.MasterAndIView;

public class MasterAndIFragment extends Fragment implements MasterAndIView,View.OnFocusChangeListener{

    /**
     * The root view inflated in onCreateView. init finds every tile inside it, so it must be
     * assigned before init runs.
     */
    private View fragmentview;
    private ImageView imageView;
    private MasterAndIPresenter masterAndIPresenter;
    /**
     * Tile N shows entry N-1 of the content list; for example, tile 3 shows index 2 in
     * showMasterAndIData and in its click handler.
     */
    FocusRecommendView masterandi_hottest_focusview1;
    FocusRecommendView masterandi_hottest_focusview2;
    FocusRecommendView masterandi_hottest_focusview3;
    FocusRecommendView masterandi_hottest_focusview4;
    FocusRecommendView masterandi_hottest_focusview5;
    FocusRecommendView masterandi_hottest_focusview6;
    FocusRecommendView masterandi_hottest_focusview7;
    FocusRecommendView masterandi_hottest_focusview8;
    FocusRecommendView masterandi_hottest_focusview9;
    FocusRecommendView masterandi_hottest_focusview10;
    /**
     * Created in init and used by onFocusChange to apply the focus and unfocus treatment to
     * whichever tile changed.
     */
    CursorMethod cursorMethod;
    /**
     * Null until setManinActivity is called. onFocusChange and every click handler pass it on, so
     * focus or clicks that arrive before it is set would use null.
     */
    private MainActivity mainActivity;
    OpenActivity openActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with attachToRoot false lets the layout params resolve against the
        // parent, while the fragment manager does the actual attaching.
        fragmentview = inflater.inflate(R.layout.fragment_masterandi,container,false);
        // Runs after inflation because init looks up the tiles in fragmentview.
        init();
        //统计打点
        Statistics.statisticsRecord("WWB_006_ACZ","CA001");
        return fragmentview;
    }

    private void init() {
        cursorMethod = new CursorMethod();
        // The presenter keeps this fragment as its view and calls showMasterAndIData with the
        // loaded data. That method writes into the tile fields that are assigned further down in
        // init.
        masterAndIPresenter = new MasterAndIPresenter(this);
        masterAndIPresenter.loadMasterAndIData("ARG010_ACZ");
        // One shared launcher, used by all ten click handlers set in showMasterAndIData.
        openActivity = new OpenActivity();

        // Each id must exist in fragment_masterandi and be a FocusRecommendView. A missing id
        // gives a null field, and a different view type makes the cast throw.
        masterandi_hottest_focusview1 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview1);
        masterandi_hottest_focusview2 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview2);
        masterandi_hottest_focusview3 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview3);
        masterandi_hottest_focusview4 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview4);
        masterandi_hottest_focusview5 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview5);
        masterandi_hottest_focusview6 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview6);
        masterandi_hottest_focusview7 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview7);
        masterandi_hottest_focusview8 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview8);
        masterandi_hottest_focusview9 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview9);
        masterandi_hottest_focusview10 = (FocusRecommendView) fragmentview.findViewById(R.id.masterandi_hottest_focusview10);

        // All ten tiles share this one listener; onFocusChange tells them apart by view id.
        masterandi_hottest_focusview1.setOnFocusChangeListener(this);
        masterandi_hottest_focusview2.setOnFocusChangeListener(this);
        masterandi_hottest_focusview3.setOnFocusChangeListener(this);
        masterandi_hottest_focusview4.setOnFocusChangeListener(this);
        masterandi_hottest_focusview5.setOnFocusChangeListener(this);
        masterandi_hottest_focusview6.setOnFocusChangeListener(this);
        masterandi_hottest_focusview7.setOnFocusChangeListener(this);
        masterandi_hottest_focusview8.setOnFocusChangeListener(this);
        masterandi_hottest_focusview9.setOnFocusChangeListener(this);
        masterandi_hottest_focusview10.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus){
            // Only focus gain updates the navigation state; losing focus leaves it alone, so the
            // next tile to gain focus sets it again.
            mainActivity.navigationStateChange(5);
            // The cursor call comes before the mask change, and both act on the view that gained
            // focus.
            cursorMethod.focusMethod(mainActivity,view);
            // No default case, so a view whose id matches none of the ten still gets the cursor
            // call but no mask change.
            switch (view.getId()) {
                case R.id.masterandi_hottest_focusview1:
                    masterandi_hottest_focusview1.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview2:
                    masterandi_hottest_focusview2.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview3:
                    masterandi_hottest_focusview3.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview4:
                    masterandi_hottest_focusview4.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview5:
                    masterandi_hottest_focusview5.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview6:
                    masterandi_hottest_focusview6.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview7:
                    masterandi_hottest_focusview7.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview8:
                    masterandi_hottest_focusview8.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview9:
                    masterandi_hottest_focusview9.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.masterandi_hottest_focusview10:
                    masterandi_hottest_focusview10.foucs_recommend_mask.setVisibility(View.GONE);
                    break;

            }
        }else{
            // The loss branch calls unfocusMethod on the same view but makes no navigation call.
            cursorMethod.unfocusMethod(mainActivity,view);
            // Matching the gain branch case for case, the same tile whose mask was hidden on gain
            // has it shown again here.
            switch (view.getId()) {
                case R.id.masterandi_hottest_focusview1:
                    masterandi_hottest_focusview1.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview2:
                    masterandi_hottest_focusview2.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview3:
                    masterandi_hottest_focusview3.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview4:
                    masterandi_hottest_focusview4.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview5:
                    masterandi_hottest_focusview5.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview6:
                    masterandi_hottest_focusview6.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview7:
                    masterandi_hottest_focusview7.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview8:
                    masterandi_hottest_focusview8.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview9:
                    masterandi_hottest_focusview9.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.masterandi_hottest_focusview10:
                    masterandi_hottest_focusview10.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }
    /**
     * The only way mainActivity gets set; the fragment never reads it from getActivity.
     */
    public void setManinActivity(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }
    @Override
    public Context getContextFromAct() {
        return this.getActivity();
    }

    @Override
    public void showMasterAndIData(final MasterAndIData masterAndIData) {
        // Glide.with(this) ties each cover load to this fragment's lifecycle, so loads still
        // running when the fragment is destroyed are dropped.
        Glide.with(this).load(masterAndIData.getData().getContentList().get(0).getFirstcover()).into(masterandi_hottest_focusview1.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(1).getFirstcover()).into(masterandi_hottest_focusview2.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(2).getFirstcover()).into(masterandi_hottest_focusview3.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(3).getFirstcover()).into(masterandi_hottest_focusview4.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(4).getFirstcover()).into(masterandi_hottest_focusview5.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(5).getFirstcover()).into(masterandi_hottest_focusview6.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(6).getFirstcover()).into(masterandi_hottest_focusview7.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(7).getFirstcover()).into(masterandi_hottest_focusview8.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(8).getFirstcover()).into(masterandi_hottest_focusview9.foucs_recommend_iv);
        Glide.with(this).load(masterAndIData.getData().getContentList().get(9).getFirstcover()).into(masterandi_hottest_focusview10.foucs_recommend_iv);
        // Names are set only after all ten cover loads have been requested. A short list therefore
        // fails before any text changes.
        masterandi_hottest_focusview1.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(0).getName());
        masterandi_hottest_focusview2.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(1).getName());
        masterandi_hottest_focusview3.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(2).getName());
        masterandi_hottest_focusview4.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(3).getName());
        masterandi_hottest_focusview5.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(4).getName());
        masterandi_hottest_focusview6.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(5).getName());
        masterandi_hottest_focusview7.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(6).getName());
        masterandi_hottest_focusview8.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(7).getName());
        masterandi_hottest_focusview9.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(8).getName());
        masterandi_hottest_focusview10.foucs_recommend_tv.setText(masterAndIData.getData().getContentList().get(9).getName());

        // The handler reads the captured data when clicked. It passes the clicked view,
        // mainActivity, the parent type and parent uid shared by every tile, and this entry's
        // type, content uid and url.
        masterandi_hottest_focusview1.setOnClickListener(new View.OnClickListener() { //0
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(0).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(0).getContentUid(),masterAndIData.getData().getContentList().get(0).getUrl());
            }
        });
        // Same call as tile 1, but every per-item value comes from index 1; only the index differs
        // between these handlers.
        masterandi_hottest_focusview2.setOnClickListener(new View.OnClickListener() { //1
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(1).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(1).getContentUid(),masterAndIData.getData().getContentList().get(1).getUrl());
            }
        });
        masterandi_hottest_focusview3.setOnClickListener(new View.OnClickListener() { //2
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(2).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(2).getContentUid(),masterAndIData.getData().getContentList().get(2).getUrl());
            }
        });
        masterandi_hottest_focusview4.setOnClickListener(new View.OnClickListener() { //3
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(3).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(3).getContentUid(),masterAndIData.getData().getContentList().get(3).getUrl());
            }
        });
        // Tile 5, index 4: parent type and parent uid are the same as for every other tile, and
        // type, content uid and url come from this entry.
        masterandi_hottest_focusview5.setOnClickListener(new View.OnClickListener() { //4
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(4).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(4).getContentUid(),masterAndIData.getData().getContentList().get(4).getUrl());
            }
        });
        masterandi_hottest_focusview6.setOnClickListener(new View.OnClickListener() {//5
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(5).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(5).getContentUid(),masterAndIData.getData().getContentList().get(5).getUrl());
            }
        });
        masterandi_hottest_focusview7.setOnClickListener(new View.OnClickListener() {//6
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(6).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(6).getContentUid(),masterAndIData.getData().getContentList().get(6).getUrl());
            }
        });
        masterandi_hottest_focusview8.setOnClickListener(new View.OnClickListener() {//7
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(7).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(7).getContentUid(),masterAndIData.getData().getContentList().get(7).getUrl());
            }
        });
        masterandi_hottest_focusview9.setOnClickListener(new View.OnClickListener() {//8
            @Override
            public void onClick(View view) {
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(8).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(8).getContentUid(),masterAndIData.getData().getContentList().get(8).getUrl());
            }
        });
        // Index 9 is the highest this method reads, so entries past the tenth are never shown or
        // clickable.
        masterandi_hottest_focusview10.setOnClickListener(new View.OnClickListener() {//9
            @Override
            public void onClick(View view) {
                // As with the other tiles, a click before setManinActivity hands null as the
                // activity to openActivity.
                openActivity.openActivity(view,mainActivity,masterAndIData.getData().getParentType(),masterAndIData.getData().getContentList().get(9).getType(),masterAndIData.getData().getParentUid()
                        ,masterAndIData.getData().getContentList().get(9).getContentUid(),masterAndIData.getData().getContentList().get(9).getUrl());
            }
        });
    }
}
