/*
 * Plays a list of episodes one after another. onCreate passes the videoUid, parentType and
 * parentUid extras to EpisodeplayPresenter. showEpisodeplayData then builds one focusable tile per
 * episode and starts the one whose contentUid equals videoUid. play stores the index, shows the
 * waiting image and requests both the stream URL and a history entry. showVideoUrlData hands the
 * URL to WanbaPlayer, setStartPlayer hides the image, and setEndPlayer moves on to the next index.
 */
package com.velrerel.wangwangba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wanbaott.WanbaPlayerCallback;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.currencyview.EpisodeplayFocusView;
import com.velrerel.wangwangba.model.entity.AddBrowserecordData;
import com.velrerel.wangwangba.model.entity.EpisodeplayData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.presenter.EpisodeplayPresenter;
import com.velrerel.wangwangba.util.EncapsulationAnimator;
import com.velrerel.wangwangba.util.Product;
import com.velrerel.wangwangba.view.EpisodeplayView;

/*
 * 剧集播放：播放选中的一集，播完接着下一集；下方一排剧集可选，看过的记入浏览记录
 */
public class EpisodeplayActivity extends FullScreenActivity implements EpisodeplayView, WanbaPlayerCallback {
    private WanbaPlayer wanbaPlayer;
    private ImageView episodeplay_delaydog_iv;
    private LinearLayout episodeplay_list;
    private EpisodeplayPresenter episodeplayPresenter;
    /**
     * Null until showEpisodeplayData runs; play and setEndPlayer read its list, so neither may run
     * before the list arrives.
     */
    private EpisodeplayData episodeplayData;
    private String videoUid;
    //当前播放的是第几集
    int episodeNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episodeplay);
        wanbaPlayer = (WanbaPlayer) findViewById(R.id.episodeplay_wanbaplayer);
        wanbaPlayer.setWanbaCallback(this);
        episodeplay_delaydog_iv = (ImageView) findViewById(R.id.episodeplay_delaydog_iv);
        episodeplay_list = (LinearLayout) findViewById(R.id.episodeplay_list);

        videoUid = getIntent().getStringExtra("videoUid");
        episodeplayPresenter = new EpisodeplayPresenter(this);
        episodeplayPresenter.loadEpisodeplayData(videoUid, getIntent().getStringExtra("parentType"), getIntent().getStringExtra("parentUid"));
    }

    @Override
    public Context getContextFromAct() {
        return this;
    }

    @Override
    public void showEpisodeplayData(EpisodeplayData episodeplayData) {
        this.episodeplayData = episodeplayData;
        // Pixel sizes from dimension resources, shared by every tile in the row.
        int width = getResources().getDimensionPixelSize(R.dimen.episodeplay_item_width);
        int height = getResources().getDimensionPixelSize(R.dimen.episodeplay_item_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.episodeplay_item_margin);
        for (int i = 0; i < episodeplayData.getData().getContentList().size(); i++) {
            // Final copy of the loop index for the click listener, so each tile plays its own
            // episode.
            final int num = i;
            final EpisodeplayFocusView view = new EpisodeplayFocusView(this);
            view.setData(i, episodeplayData);
            view.setFocusable(true);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A focused tile hides its mask, shows its frame and grows to 1.1 times its
                    // size; losing focus reverses all three.
                    view.episodeplay_foucs_view_mask.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                    view.episodeplay_foucs_view_gb.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                    if (hasFocus) {
                        EncapsulationAnimator.enlargeAnimator(v, 1.1f);
                    } else {
                        EncapsulationAnimator.narrowAnimator(v, 1.1f);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(num);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, 0, margin, 0);
            episodeplay_list.addView(view, params);
            // If several entries match, the last one wins; if none matches, episodeNum keeps its
            // earlier value, which is 0 on first load.
            if (episodeplayData.getData().getContentList().get(i).getContentUid().equals(videoUid)) {
                episodeNum = i;
            }
        }
        // Focus lands on the starting tile, so remote navigation begins from the episode being
        // played.
        episodeplay_list.getChildAt(episodeNum).requestFocus();
        play(episodeNum);
    }

    //播放第num集，并记入浏览记录
    private void play(int num) {
        // Stored so that setEndPlayer counts on from the episode chosen by click, not from the one
        // started at load.
        episodeNum = num;
        episodeplay_delaydog_iv.setVisibility(View.VISIBLE);
        String uid = episodeplayData.getData().getContentList().get(num).getContentUid();
        episodeplayPresenter.loadVideoUrlData(uid);
        // The history entry is requested together with the URL, before playback has begun.
        episodeplayPresenter.loadAddBrowserecordData(Product.stb, uid);
    }

    @Override
    public void showVideoUrlData(VideoUrlData videoUrlData) {
        wanbaPlayer.startPlay(videoUrlData.getData());
    }

    @Override
    public void showAddBrowserecordData(AddBrowserecordData addBrowserecordData) {
    }

    @Override
    public void setStartPlayer(int progress) {
        // The start progress is not used; this call only hides the waiting image shown by play.
        episodeplay_delaydog_iv.setVisibility(View.GONE);
    }

    //播完接着播下一集，最后一集之后回到第一集
    @Override
    public void setEndPlayer() {
        // Example with 5 episodes: after index 4, (4 + 1) % 5 = 0, which restarts the list.
        play((episodeNum + 1) % episodeplayData.getData().getContentList().size());
    }

    @Override
    public void getProgress(float progress) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping releases the player and finishes the activity, so it is never resumed after the
        // user leaves the screen.
        wanbaPlayer.relase();
        finish();
    }
}
