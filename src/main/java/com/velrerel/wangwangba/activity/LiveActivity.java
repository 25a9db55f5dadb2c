/*
 * Plays a looping channel from a fetched content list. onCreate asks LivePresenter for the list,
 * showLiveData stores it and requests the address of item 0, and showVideoUrlData starts the
 * player with that address. Player callbacks then drive the loop: each start hides the GIF and
 * advances videoNum, and each end shows the GIF and requests the address at videoNum, wrapping to
 * 0 past the end of the list.
 */
package com.velrerel.wangwangba.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wanbaott.WanbaPlayerCallback;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.model.entity.LiveData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.presenter.LivePresenter;
import com.velrerel.wangwangba.view.LiveView;

import pl.droidsonroids.gif.GifImageView;

public class LiveActivity extends FullScreenActivity implements WanbaPlayerCallback, LiveView {
    private GifImageView live_gif_iv1;
    /**
     * Index of the next item to request; it is advanced when playback starts, so while an item
     * plays it already points one past it.
     */
    int videoNum=0;
    private WanbaPlayer wanbaPlayer;
    private LivePresenter livePresenter;
    LiveData liveData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        wanbaPlayer = (WanbaPlayer) findViewById(R.id.live_wanbaplay);
        live_gif_iv1 = (GifImageView) findViewById(R.id.live_gif_iv1);
        wanbaPlayer.setWanbaCallback(this);
        livePresenter=new LivePresenter(this);
        livePresenter.loadLiveData();
    }


    @Override
    public void setStartPlayer(int progress) {
        live_gif_iv1.setVisibility(View.GONE);
        videoNum++;
    }

    @Override
    public void setEndPlayer() {
        live_gif_iv1.setVisibility(View.VISIBLE);
        //加载视频地址
        if(videoNum<liveData.getData().getContentList().size()){
            livePresenter.loadVideoUrlData(liveData.getData().getContentList().get(videoNum).getContentUid());
        }else {
            videoNum=0;
            livePresenter.loadVideoUrlData(liveData.getData().getContentList().get(videoNum).getContentUid());
        }

    }

    @Override
    public void getProgress(float progress) {
    }

    @Override
    public Context getContextFromAct() {
        return this;
    }

    @Override
    public void showLiveData(LiveData liveData) {
        this.liveData=liveData;
        livePresenter.loadVideoUrlData(liveData.getData().getContentList().get(0).getContentUid());
    }

    @Override
    public void showVideoUrlData(VideoUrlData videoUrlData) {
        // Leaving the screen finishes it, so an address that arrives afterwards is dropped.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            wanbaPlayer.startPlay(videoUrlData.getData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wanbaPlayer != null) {
            wanbaPlayer.relase();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stopping releases the player and closes the screen; onDestroy releases again only when
        // the player is set.
        wanbaPlayer.relase();
        finish();
    }
}
