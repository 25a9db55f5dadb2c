/*
 * Builds a screen of ten FocusRecommendView tiles whose cover images, titles and click targets
 * come from data fetched by OutdoorAdventurePresenter. onCreateView inflates the layout, then init
 * looks up each tile, makes the fragment its focus listener, and asks the presenter to load data
 * under a fixed key. The presenter answers through the OutdoorAdventureView methods, and
 * showOutdoorAdventureData fills tile n from list entry n-1 and binds its click to OpenActivity.
 * Focus changes toggle each tile's mask and pass the view to CursorMethod. Both the focus and
 * click paths use the MainActivity supplied through setManinActivity.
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
import com.velrerel.wangwangba.model.entity.OutdoorAdventureData;
import com.velrerel.wangwangba.presenter.OutdoorAdventurePresenter;
import com.velrerel.wangwangba.util.CursorMethod;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.util.Statistics;
import com.velrerel.wangwangba.view.OutdoorAdventureView;

/**
 * Serves as the presenter's view and as the one focus listener shared by all ten tiles, so the
 * behaviour for each tile is chosen by view id rather than by separate listeners.
 */
public class OutdoorAdventureFragment extends Fragment implements OutdoorAdventureView,View.OnFocusChangeListener {

    /**
     * Host activity used for navigation-state updates, cursor calls and launching content. It
     * stays null until setManinActivity is called, and onFocusChange calls a method on it whenever
     * a tile gains focus.
     */
    private MainActivity mainActivity;
    /**
     * Root of the inflated layout; init searches it for the tiles, so it must be assigned before
     * init runs.
     */
    private View fragmentview;
    private ImageView imageView;
    /**
     * Ten tiles in layout order; tile n shows entry n-1 of the loaded content list. The code
     * reaches directly into each tile's foucs_recommend_iv, foucs_recommend_tv and
     * foucs_recommend_mask.
     */
    FocusRecommendView outdooradventure_hottest_focusview1,outdooradventure_hottest_focusview2,outdooradventure_hottest_focusview3,
            outdooradventure_hottest_focusview4,outdooradventure_hottest_focusview5,outdooradventure_hottest_focusview6,
            outdooradventure_hottest_focusview7,outdooradventure_hottest_focusview8,outdooradventure_hottest_focusview9,
            outdooradventure_hottest_focusview10;
    /**
     * Created in init and called with the activity and the tile on every focus gain (focusMethod)
     * and every focus loss (unfocusMethod).
     */
    CursorMethod cursorMethod;
    /**
     * Created in init and used by every tile's click handler to open the clicked entry.
     */
    OpenActivity openActivity;
    /**
     * Holds this fragment as its view and delivers the loaded data back through
     * showOutdoorAdventureData.
     */
    private OutdoorAdventurePresenter outdoorAdventurePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself; passing the container still lets the layout's root parameters resolve against it.
    fragmentview = inflater.inflate(R.layout.fragment_outdooradventure,container,false);
        // init searches fragmentview, so it has to run after inflation.
        init();
        // Records a statistics event with two fixed codes each time the view is created, including
        // when it is re-created after being destroyed.
        Statistics.statisticsRecord("WWB_007_HWTX", "CA001");
        return fragmentview;
    }



    /**
     * Creates the helpers, starts the data load and wires focus handling. It runs once per view
     * creation, because the tile references point into the current fragmentview.
     */
    private void init() {
        cursorMethod = new CursorMethod();
        outdoorAdventurePresenter = new OutdoorAdventurePresenter(this);
        // Requests content for a fixed key. The result comes back through
        // showOutdoorAdventureData, which reads the tile fields assigned below.
        outdoorAdventurePresenter.loadOutdoorAdventureData("ARG010_HWTX");
        openActivity = new OpenActivity();
        // findViewById returns null if the layout lacks the id, and the listener registration
        // below would then throw.
        outdooradventure_hottest_focusview1 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview1);
        outdooradventure_hottest_focusview2 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview2);
        outdooradventure_hottest_focusview3 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview3);
        outdooradventure_hottest_focusview4 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview4);
        outdooradventure_hottest_focusview5 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview5);
        outdooradventure_hottest_focusview6 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview6);
        outdooradventure_hottest_focusview7 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview7);
        outdooradventure_hottest_focusview8 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview8);
        outdooradventure_hottest_focusview9 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview9);
        outdooradventure_hottest_focusview10 = (FocusRecommendView) fragmentview.findViewById(R.id.outdooradventure_hottest_focusview10);

        // All ten tiles share this fragment as their focus listener; onFocusChange tells them
        // apart by id.
        outdooradventure_hottest_focusview1.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview2.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview3.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview4.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview5.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview6.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview7.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview8.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview9.setOnFocusChangeListener(this);
        outdooradventure_hottest_focusview10.setOnFocusChangeListener(this);

    }



    /**
     * Runs on every tile focus change. On a gain it updates the activity's navigation state, lets
     * CursorMethod act on the view and hides the tile's mask. On a loss it undoes the cursor
     * handling and shows the mask again. For example, moving from tile 2 to tile 3 fires a loss
     * for tile 2 (mask VISIBLE) and a gain for tile 3 (mask GONE).
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus){
            // Passes the fixed value 6 to the activity's navigation state, which needs
            // mainActivity to be non-null.
            mainActivity.navigationStateChange(6);
            cursorMethod.focusMethod(mainActivity,v);
            // Ids outside the ten tiles match no case and change no mask, but the navigation and
            // cursor calls above still run for them.
            switch (v.getId()) {


                case R.id.outdooradventure_hottest_focusview1:
                    // GONE takes the mask out of layout, so the focused tile is drawn without it.
                    outdooradventure_hottest_focusview1.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview2:
                    outdooradventure_hottest_focusview2.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview3:
                    outdooradventure_hottest_focusview3.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview4:
                    outdooradventure_hottest_focusview4.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview5:
                    outdooradventure_hottest_focusview5.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview6:
                    outdooradventure_hottest_focusview6.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview7:
                    outdooradventure_hottest_focusview7.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview8:
                    outdooradventure_hottest_focusview8.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview9:
                    outdooradventure_hottest_focusview9.foucs_recommend_mask.setVisibility(View.GONE);
                    break;
                case R.id.outdooradventure_hottest_focusview10:
                    outdooradventure_hottest_focusview10.foucs_recommend_mask.setVisibility(View.GONE);
                    break;

            }
        }else {
            // A focus loss skips navigationStateChange and only reverses the cursor handling.
            cursorMethod.unfocusMethod(mainActivity,v);
            switch (v.getId()) {
                case R.id.outdooradventure_hottest_focusview1:
                    // Restores the mask so that an unfocused tile looks different from the focused
                    // one.
                    outdooradventure_hottest_focusview1.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview2:
                    outdooradventure_hottest_focusview2.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview3:
                    outdooradventure_hottest_focusview3.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview4:
                    outdooradventure_hottest_focusview4.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview5:
                    outdooradventure_hottest_focusview5.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview6:
                    outdooradventure_hottest_focusview6.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview7:
                    outdooradventure_hottest_focusview7.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview8:
                    outdooradventure_hottest_focusview8.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview9:
                    outdooradventure_hottest_focusview9.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
                case R.id.outdooradventure_hottest_focusview10:
                    outdooradventure_hottest_focusview10.foucs_recommend_mask.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Must be called before any tile can gain focus or be clicked, since both paths use
     * mainActivity. Nothing in this class assigns it otherwise.
     */
    public void setManinActivity(MainActivity mainActivity) { this.mainActivity = mainActivity; }


    /**
     * Supplies a Context to the presenter. getActivity() returns null while the fragment is not
     * attached, so a call made after detachment gets null.
     */
    @Override
    public Context getContextFromAct() {
        return getActivity();
    }

    /**
     * Fills all ten tiles from one response: the cover URL goes into the image through Glide, the
     * name into the text, and a click handler opens that entry. The content list must hold at
     * least ten entries. With fewer, get throws IndexOutOfBoundsException partway through, leaving
     * earlier tiles filled and later ones untouched. Entries past index 9 are ignored.
     */
    @Override
    public void showOutdoorAdventureData(final OutdoorAdventureData outdoorAdventureData) {
        // Glide.with(this) ties each request to the fragment's lifecycle, so loads pause and are
        // cleared along with it. Entry 0 goes to tile 1, and so on up to entry 9 in tile 10.
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(0).getFirstcover()).into(outdooradventure_hottest_focusview1.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(1).getFirstcover()).into(outdooradventure_hottest_focusview2.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(2).getFirstcover()).into(outdooradventure_hottest_focusview3.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(3).getFirstcover()).into(outdooradventure_hottest_focusview4.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(4).getFirstcover()).into(outdooradventure_hottest_focusview5.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(5).getFirstcover()).into(outdooradventure_hottest_focusview6.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(6).getFirstcover()).into(outdooradventure_hottest_focusview7.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(7).getFirstcover()).into(outdooradventure_hottest_focusview8.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(8).getFirstcover()).into(outdooradventure_hottest_focusview9.foucs_recommend_iv);
        Glide.with(this).load(outdoorAdventureData.getData().getContentList().get(9).getFirstcover()).into(outdooradventure_hottest_focusview10.foucs_recommend_iv);
        // Titles are set at once, while the images appear only when Glide finishes loading them.
        outdooradventure_hottest_focusview1.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(0).getName());
        outdooradventure_hottest_focusview2.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(1).getName());
        outdooradventure_hottest_focusview3.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(2).getName());
        outdooradventure_hottest_focusview4.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(3).getName());
        outdooradventure_hottest_focusview5.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(4).getName());
        outdooradventure_hottest_focusview6.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(5).getName());
        outdooradventure_hottest_focusview7.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(6).getName());
        outdooradventure_hottest_focusview8.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(7).getName());
        outdooradventure_hottest_focusview9.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(8).getName());
        outdooradventure_hottest_focusview10.foucs_recommend_tv.setText(outdoorAdventureData.getData().getContentList().get(9).getName());
        // Each handler captures the final response and its fixed index, so a click reads the data
        // from the call that installed the listener. Calling this method again replaces every
        // listener.
        outdooradventure_hottest_focusview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parent type and parent uid come from the response as a whole, while type,
                // content uid and URL come from the clicked entry. Tile 1, for example, uses entry
                // 0's type, contentUid and url with the shared parent values.
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(0).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(0).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(0).getUrl());
            }
        });
        // Same pattern as tile 1, with index 1; only the index changes across the ten handlers.
        outdooradventure_hottest_focusview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(1).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(1).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(1).getUrl());
            }
        });
        outdooradventure_hottest_focusview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(2).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(2).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(2).getUrl());
            }
        });
        outdooradventure_hottest_focusview4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(3).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(3).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(3).getUrl());
            }
        });
        outdooradventure_hottest_focusview5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(4).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(4).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(4).getUrl());
            }
        });
        // Tile 6 reads index 5, so the tile number is always the index plus one.
        outdooradventure_hottest_focusview6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(5).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(5).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(5).getUrl());
            }
        });
        outdooradventure_hottest_focusview7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(6).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(6).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(6).getUrl());
            }
        });
        outdooradventure_hottest_focusview8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(7).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(7).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(7).getUrl());
            }
        });
        outdooradventure_hottest_focusview9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(8).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(8).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(8).getUrl());
            }
        });
        // The last tile reads index 9, which is why the response must carry at least ten entries.
        outdooradventure_hottest_focusview10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v,mainActivity,outdoorAdventureData.getData().getParentType(), outdoorAdventureData.getData().getContentList().get(9).getType(),
                        outdoorAdventureData.getData().getParentUid(), outdoorAdventureData.getData().getContentList().get(9).getContentUid(),
                        outdoorAdventureData.getData().getContentList().get(9).getUrl());
            }
        });
    }

}
