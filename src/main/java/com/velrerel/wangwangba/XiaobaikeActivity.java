/*
 * Loads the full wiki list and finds the entry whose token equals Login2Activity.baike_token. It
 * shows that entry's title, then fetches its cover image into the image view. Both requests go
 * through the app-wide Volley queue.
 */
package com.velrerel.wangwangba;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velrerel.wangwangba.util.AppUtil;
import com.velrerel.wangwangba.util.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小百科：显示 Login2Activity.baike_token 指定的百科条目（标题和图片）
 */
public class XiaobaikeActivity extends FullScreenActivity {
	String url_zhengshi = Config.host("http://203.0.113.10:8062");
	private TextView xiaobaike_tv;
	private ImageView xiaobaike_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaobaike);
		xiaobaike_tv = (TextView) findViewById(R.id.xiaobaike_tv);
		xiaobaike_iv = (ImageView) findViewById(R.id.xiaobaike_iv);

		final RequestQueue rq = AppUtil.getInstance(this).getRequestQueue();
		rq.add(new JsonObjectRequest(url_zhengshi + "/api/wangwangba/wikis/all", null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					JSONArray arr = jsonObject.getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						// A null baike_token never matches, so the views stay empty. With
						// duplicate tokens every match is applied: the last match's title shows,
						// and whichever cover loads last stays on screen.
						if (obj.getString("token").equals(Login2Activity.baike_token)) {
							xiaobaike_tv.setText(obj.getString("title"));
							// A maximum width and height of 0 make Volley decode the image at full
							// size. RGB_565 stores no alpha.
							rq.add(new ImageRequest(obj.getString("cover_url"), new Response.Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap response) {
									xiaobaike_iv.setImageBitmap(response);
								}
							}, 0, 0, Bitmap.Config.RGB_565, null));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null));
	}
}
