/*
 * Plays one browse history video from the "url" intent extra. Playback starts 300 ms after
 * creation through WanbaPlayer, and this activity listens to the player's callbacks. The loading
 * GIF is hidden once playback starts. The player is released and the screen closed when playback
 * ends or the activity stops.
 */
package com.velrerel.wangwangba.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wanbaott.WanbaPlayerCallback;
import com.velrerel.wangwangba.R;

import pl.droidsonroids.gif.GifImageView;

public class BrowsehistoryPlayerActivity extends FullScreenActivity implements WanbaPlayerCallback {
    WanbaPlayer wanbaPlayer;
    GifImageView browsehistory_gif_iv1;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsehistory_player);
        wanbaPlayer= (WanbaPlayer) findViewById(R.id.browsehistory_wanbaplayer);
        browsehistory_gif_iv1 = (GifImageView) findViewById(R.id.browsehistory_gif_iv1);
        wanbaPlayer.setWanbaCallback(this);
        url=getIntent().getStringExtra("url");
        // With no URL, playback never starts and the loading GIF stays visible.
        if(null!=url){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    wanbaPlayer.startPlay(url);
                }
            },300);
        }
    }

    @Override
    protected void onStop() {
        // Releasing and finishing here means leaving the screen ends it, so coming back does not
        // resume the video.
        super.onStop();
        if (wanbaPlayer != null) {
            wanbaPlayer.relase();
            finish();
        }
    }

    @Override
    public void setStartPlayer(int progress) {
        // The progress value is not used; only the GIF is hidden.
        browsehistory_gif_iv1.setVisibility(View.GONE);
    }

    @Override
    public void setEndPlayer() {
        wanbaPlayer.relase();
        finish();
    }

    @Override
    public void getProgress(float progress) {

    }

}
