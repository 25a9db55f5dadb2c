/*
 * A frame layout that holds one surface view. It plays a url through a WanbaMediaPlayer and passes
 * the prepared, progress and completion events to a single callback. The surface and the player
 * come and go on their own: whichever exists second attaches to the other, either in startPlay
 * when the surface is already there or in surfaceCreated when a player is already there. Each
 * startPlay first tears down the earlier player, so at most one player is held at any time.
 */
package com.velrerel.wanbaott;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.velrerel.kit.media.WanbaMediaPlayer;

import java.io.IOException;

/**
 * The player view the app's layouts hold: plays a media url on its surface and tells the
 * WanbaPlayerCallback when playback starts, how far it has come, and when it ends.
 */
public class WanbaPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        WanbaMediaPlayer.OnProgressChangeListener {
    /**
     * Null before the first startPlay and after relase. isPlaying and relase check it before use.
     */
    private WanbaMediaPlayer mPlayer = null;
    private WanbaPlayerCallback mCallback = null;
    /**
     * Holds the surface from surfaceCreated until surfaceDestroyed, so a player created later in
     * startPlay can still get its display.
     */
    private SurfaceHolder mHolder = null;

    public WanbaPlayer(Context context) {
        this(context, null);
    }

    public WanbaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWanbaCallback(WanbaPlayerCallback callback) {
        mCallback = callback;
    }

    /**
     * Drops whatever plays now and starts the url; setStartPlayer follows once it is prepared.
     */
    public void startPlay(String url) {
        // Releasing first stops the old player so it does not play alongside the new one.
        relase();
        mPlayer = new WanbaMediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnProgressChangeListener(this);
        try {
            mPlayer.setDataSource(url);
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            // Preparation runs asynchronously and onPrepared starts playback. If setDataSource
            // fails, the error is only logged and the unprepared player stays in mPlayer until the
            // next startPlay or relase.
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("WanbaPlayer", "cannot play " + url, e);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void relase() {
        if (mPlayer != null) {
            // destory runs before the platform release. The field is then cleared, so isPlaying
            // reports false and a second relase does nothing.
            mPlayer.destory();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (mCallback != null) {
            // The position is read just after start, so the callback gets the starting offset,
            // usually near zero.
            mCallback.setStartPlayer(mp.getCurrentPosition());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCallback != null) {
            mCallback.setEndPlayer();
        }
    }

    @Override
    public void onProgress(MediaPlayer mediaPlayer, float percent) {
        if (mCallback != null) {
            mCallback.getProgress(percent);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            // Taking the display away lets the player outlive the surface. surfaceCreated gives it
            // back to the player when a new surface appears.
            mPlayer.setDisplay(null);
        }
    }
}
