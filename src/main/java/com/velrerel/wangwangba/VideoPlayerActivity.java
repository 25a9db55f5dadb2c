package com.velrerel.wangwangba;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 成长日记的视频播放：全屏播放 "url"。左右键把按键（key_code）交回内容页去翻页。
 */
public class VideoPlayerActivity extends FullScreenActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	MediaPlayer mediaPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlay = new MediaPlayer();
		mediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlay.setDisplay(holder);
		mediaPlay.setOnPreparedListener(this);
		mediaPlay.setOnCompletionListener(this);
		try {
			mediaPlay.setDataSource(getIntent().getStringExtra("url"));
			mediaPlay.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			setResult(RESULT_OK, new Intent().putExtra("key_code", keyCode));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mediaPlay.release();
		mediaPlay = null;
	}
}
