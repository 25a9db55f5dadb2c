/*
 * Once the surface exists, fetches the program list and plays the entry at position
 * Login2Activity.DOGTV_NUM, counting from one, on that surface in a loop. The player is created
 * inside the network callback and released when the surface goes away.
 */
package com.velrerel.wangwangba;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velrerel.wangwangba.util.AppUtil;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 狗狗电视：全屏循环播放 Login2Activity.DOGTV_NUM（1..4）指定的频道，即 dogtvprograms 列表里的第 DOGTV_NUM 个节目
 */
public class MainActivity extends FullScreenActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
	String url_zhengshi = Config.host("http://203.0.113.10:8062");
	MediaPlayer mediaPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// The request waits for surfaceCreated so the new player can be given the holder at once.
		// Each new surface fetches the list again.
		AppUtil.getInstance(this).getRequestQueue().add(new JsonObjectRequest(url_zhengshi
				+ "/api/wangwangba/dogtvprograms/all", null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					// DOGTV_NUM counts from one, so channel 1 reads index 0. A number past the end
					// of the list throws JSONException, which is only printed, and nothing plays.
					JSONObject obj = jsonObject.getJSONObject("data").getJSONArray("list")
							.getJSONObject(Login2Activity.DOGTV_NUM - 1);
					mediaPlay = new MediaPlayer();
					mediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlay.setDisplay(holder);
					mediaPlay.setLooping(true);
					mediaPlay.setOnPreparedListener(MainActivity.this);
					// The stream url joins the program path, the entry's token and the encrypted
					// content name, with no separator between the last two.
					mediaPlay.setDataSource(url_zhengshi + "/api/wangwangba/program/"
							+ obj.getString("token") + Util.encryptUrl(obj.getString("content_name")));
					mediaPlay.prepareAsync();
				} catch (JSONException | IOException e) {
					e.printStackTrace();
				}
			}
		}, null));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlay != null) {
			// Releasing here stops playback when the surface is destroyed. The field is cleared so
			// a later surface starts from a fresh player.
			mediaPlay.release();
			mediaPlay = null;
		}
	}
}
