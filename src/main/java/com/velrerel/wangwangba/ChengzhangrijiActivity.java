/*
 * Loads this device's growth-diary data from the server and lays it out as avatar headers above
 * rows of media tiles grouped by upload date. onCreate sends one JSON request keyed by the device
 * id. Its response handler adds a header for each userList entry, groups mediaList into map by
 * uploadDate and then calls init. init walks the groups and rows, and setphoto fills each tile,
 * appending that tile's src, mediaType and iconSrc to urls1, urls2 and urls3 in display order. A
 * tile click passes its running index and those lists to ChengzhangrijiNeirongActivity, so the
 * index and the list order must stay in step.
 */
package com.velrerel.wangwangba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velrerel.wangwangba.chengzhang.WeinxinTouxiang;
import com.velrerel.wangwangba.chengzhang.WeixinZhaopian_demo;
import com.velrerel.wangwangba.util.AppUtil;
import com.velrerel.wangwangba.util.BitmapCache;
import com.velrerel.wangwangba.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChengzhangrijiActivity extends Activity {
	private LinearLayout chengzhangriji_layout;
	private LinearLayout weixin_user_list_container;
	/**
	 * The mediaList and userList of the last response; setphoto scans arr_touxiang to find each
	 * tile owner's avatar by weixinId.
	 */
	private JSONArray arr_photo = null;
	private JSONArray arr_touxiang = null;
	/**
	 * Media items grouped under their uploadDate string; a TreeMap so init can walk the groups in
	 * reverse key order.
	 */
	private TreeMap<String, JSONArray> map = new TreeMap<String, JSONArray>();
	ImageLoader mImageLoader = null;
	RequestQueue mRequestQueue = null;
	/**
	 * Avatar bitmaps kept so onDestroy can recycle them; every avatar response in this class
	 * writes the same key, so a later bitmap replaces the earlier one.
	 */
	public static Map<String, Bitmap> map1 = new HashMap<String, Bitmap>();
	public static String weixin_video_url = null;
	public static boolean weixin_video_bool = false;
	/**
	 * Parallel lists with one entry per tile in display order: media src, mediaType and iconSrc.
	 * Each click listener holds these same list objects, so it sends whatever they contain at
	 * click time.
	 */
	ArrayList<String> urls1 = new ArrayList<String>();
	ArrayList<String> urls2 = new ArrayList<String>();
	ArrayList<String> urls3 = new ArrayList<String>();
	MyItemClickListener mListener;
	/**
	 * Running tile index across all date groups. It is reset in onCreate and advanced once per
	 * placed tile, and it is the index into urls1 to urls3 for that tile.
	 */
	int position1 = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengzhangriji);
		position1 = 0;
		weixin_user_list_container = (LinearLayout) findViewById(R.id.weixin_user_list_container);

		RequestQueue rq = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
		// GET to data.jsp on the configured host with the device id as userId; the error listener
		// does nothing, so a failed request leaves the screen empty.
		JsonObjectRequest request = new JsonObjectRequest(com.velrerel.wangwangba.util.Config.host("http://203.0.113.10/wangwangba/") + "data.jsp?userId=" + Util.getDeviceId(this),
				null,
				new Response.Listener<JSONObject>() {
					@Override public void onResponse(JSONObject jsonObject) {
						try {
							JSONArray arr = jsonObject.getJSONArray("userList");
							arr_touxiang = arr;
							arr_photo = jsonObject.getJSONArray("mediaList");
							for (int i = 0; i < arr.length(); i++) {
								WeinxinTouxiang header = new WeinxinTouxiang(ChengzhangrijiActivity.this);
								final CircleImageView iv = (CircleImageView) header.findViewById(R.id.login_weixing_touxiang);
								TextView tv = (TextView) header.findViewById(R.id.login_weixin_name);
								JSONObject obj;
								obj = arr.getJSONObject(i);
								tv.setText(obj.getString("nickName"));
								RequestQueue mQueue = AppUtil.getInstance(ChengzhangrijiActivity.this).getRequestQueue();
								// Width and height 0 ask Volley for the avatar at full size,
								// decoded as RGB_565; a failed load leaves the inflated image in
								// place.
								ImageRequest imageRequest = new ImageRequest(
										obj.getString("avatar"),
										new Response.Listener<Bitmap>() {
											@Override public void onResponse(Bitmap response) {
												iv.setImageBitmap(response);
												map1.put("8touxiang", response);
											}
										},
										0, 0,
										Bitmap.Config.RGB_565,
										new Response.ErrorListener() {
											@Override public void onErrorResponse(VolleyError error) {
											}
										});
								mQueue.add(imageRequest);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.leftMargin = 20;
								weixin_user_list_container.addView(header, lp);
							}
						} catch (JSONException ex) {
							// A missing userList or mediaList, or a bad user entry, lands here and
							// returns, so no grouping happens and init never runs; headers added
							// before the failure stay on screen.
							ex.printStackTrace();
							return;
						}

						// 按上传日期分组
						for (int i = 0; i < arr_photo.length(); i++) {
							JSONObject obj;
							try {
								obj = arr_photo.getJSONObject(i);
								JSONArray arr;
								// The first item of a date creates its group, and the lookup after
								// it appends to the new or existing array. A bad item is logged
								// and skipped, and the other items still get grouped.
								if (map.get(obj.getString("uploadDate")) == null) {
									arr = new JSONArray();
									map.put(obj.getString("uploadDate"), arr);
								}
								arr = map.get(obj.getString("uploadDate"));
								arr.put(obj);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						init();
					}
				}, new Response.ErrorListener() {
			@Override public void onErrorResponse(VolleyError volleyError) {
			}
		});
		rq.add(request);
		// Assigned after the request is queued; Volley delivers the response on the main thread
		// after onCreate returns, so init finds this field set.
		chengzhangriji_layout = (LinearLayout) findViewById(R.id.chengzhangriji_layout);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_chengzhangriji, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void init() {
		// Walks keys in reverse string order of uploadDate; each group gets a white heading and a
		// vertical container of rows.
		for (String key : map.descendingKeySet()) {
			TextView tv = new TextView(ChengzhangrijiActivity.this);
			tv.setText(key);
			tv.setTextColor(0xFFFFFFFF);
			tv.setTextSize(20f);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 20;
			chengzhangriji_layout.addView(tv, lp);
			LinearLayout layout1 = new LinearLayout(ChengzhangrijiActivity.this);
			layout1.setOrientation(LinearLayout.VERTICAL);
			layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			chengzhangriji_layout.addView(layout1);

			// 每行最多5张
			int changdu, num = 0;
			JSONArray arr_bianli = map.get(key);
			// The row count is the ceiling of items over 5: for 12 items, 12/5 = 2, plus 1 for the
			// remainder of 2, gives 3 rows.
			changdu = (arr_bianli.length() / 5);
			if ((arr_bianli.length() % 5) != 0) {
				changdu += 1;
			}
			for (int j = 0; j < changdu; j++) {
				LinearLayout layout2 = new LinearLayout(ChengzhangrijiActivity.this);
				layout2.setOrientation(LinearLayout.HORIZONTAL);
				layout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp2.topMargin = 20;
				layout1.addView(layout2, lp2);
				// setphoto reads mImageLoader, so it must be assigned before the first setphoto
				// call; one loader and its cache serve every row.
				if (mImageLoader == null) {
					mRequestQueue = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
					mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
				}
				// num counts the tiles already placed in this group. A row takes 5 while more than
				// 5 remain, else all the rest. With 12 items the rows take 5, then 5 (5+5 < 12),
				// then 12-10 = 2. With exactly 10, the second row goes through the else branch and
				// still takes 5.
				if (num + 5 < arr_bianli.length()) {
					for (int i = 0; i < 5; i++) {
						WeixinZhaopian_demo demo = new WeixinZhaopian_demo(ChengzhangrijiActivity.this);
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp1.leftMargin = 20;
						lp1.weight = 0;
						try {
							arr_bianli.getJSONObject(i);
							setphoto(num, demo, arr_bianli, position1);
							layout2.addView(demo, lp1);
							num++;
							position1++;
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} else {
					int num1 = arr_bianli.length() - num;
					for (int i = 0; i < num1; i++) {
						WeixinZhaopian_demo demo = new WeixinZhaopian_demo(ChengzhangrijiActivity.this);
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp1.leftMargin = 20;
						lp1.weight = 0;
						try {
							arr_bianli.getJSONObject(i);
							setphoto(num, demo, arr_bianli, position1);
							layout2.addView(demo, lp1);
							num++;
							position1++;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		for (Iterator<Map.Entry<String, Bitmap>> iter = map1.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry<String, Bitmap> entry = iter.next();
			Bitmap val = entry.getValue();
			val.recycle();
		}
		System.gc();
	}

	/**
	 * Fills one tile from item num of arr_num: the date text, a video badge unless mediaType is
	 * img, a click listener carrying position1, focus, the owner's avatar and the thumbnail from
	 * iconSrc. It also appends to urls1 to urls3, so each tile must be filled once and in display
	 * order. A JSONException skips the remaining steps for this tile.
	 */
	public void setphoto(int num, WeixinZhaopian_demo demo, JSONArray arr_num, int position1) {
		try {
			JSONObject object = arr_num.getJSONObject(num);
			TextView tv = (TextView) demo.findViewById(R.id.weixin_demo_shijian);
			ImageView iv1 = (ImageView) demo.findViewById(R.id.weixin_demo_iv1);
			ImageView iv_video = (ImageView) demo.findViewById(R.id.weixin_demo_video);
			CircleImageView iv2 = (CircleImageView) demo.findViewById(R.id.weixin_demo_touxiang);
			tv.setText(object.getString("uploadDate"));
			String url = object.getString("iconSrc");
			final String userId = object.getString("weixinId");
			urls1.add(object.getString("src"));
			urls2.add(object.getString("mediaType"));
			urls3.add(object.getString("iconSrc"));
			if (object.getString("mediaType").equals("img")) {
				iv_video.setVisibility(View.GONE);
			} else {
				iv_video.setVisibility(View.VISIBLE);
			}
			final String url_video = object.getString("src");
			mListener = new MyItemClickListener(position1, iv_video, url_video);
			iv1.setOnClickListener(mListener);
			// Picks the tile to focus from static state in Login2Activity. chengzhang_num_pindao 1
			// focuses tile 0. Values 2, 3 or 4 focus the tile at chengzhang_num1, num2 or num3
			// when that branch's paired check holds. Anything else falls back to tile 0.
			if (Login2Activity.chengzhang_num_pindao == 1) {
				if (position1 == 0) {
					iv1.requestFocus();
				}
			} else if (Login2Activity.chengzhang_num_pindao == 2 && Login2Activity.chengzhang_num1 != 0) {
				if (position1 == Login2Activity.chengzhang_num1) {
					iv1.requestFocus();
				}
			} else if (Login2Activity.chengzhang_num_pindao == 3 && Login2Activity.chengzhang_num1 != Login2Activity.chengzhang_num2) {
				if (position1 == Login2Activity.chengzhang_num2) {
					iv1.requestFocus();
				}
			} else if (Login2Activity.chengzhang_num_pindao == 4 && Login2Activity.chengzhang_num2 != Login2Activity.chengzhang_num3) {
				if (position1 == Login2Activity.chengzhang_num3) {
					iv1.requestFocus();
				}
			} else {
				if (position1 == 0) {
					iv1.requestFocus();
				}
			}

			String TX_URL = null;
			JSONObject tx;
			// Scans every user for a matching weixinId; the last match wins, and with no match the
			// avatar load is skipped.
			for (int i = 0; i < arr_touxiang.length(); i++) {
				tx = arr_touxiang.getJSONObject(i);
				if (tx.getString("weixinId").equals(userId)) {
					TX_URL = tx.getString("avatar");
				}
			}
			if (TX_URL != null) {
				// The tile has not been laid out yet, so getWidth and getHeight are 0, which
				// ImageLoader takes as no size limit. Resource ids 0 mean no placeholder and no
				// error image.
				mImageLoader.get(TX_URL, ImageLoader.getImageListener(iv2, 0, 0), iv2.getWidth(), iv2.getHeight(), ImageView.ScaleType.CENTER_CROP);
			}
			mImageLoader.get(url, ImageLoader.getImageListener(iv1, 0, 0), iv1.getWidth(), iv1.getHeight(), ImageView.ScaleType.CENTER_CROP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the pager screen at this tile's position together with the three URL lists.
	 */
	public class MyItemClickListener implements View.OnClickListener {
		int position;
		ArrayList<String> urls = ChengzhangrijiActivity.this.urls1;
		ArrayList<String> url2 = ChengzhangrijiActivity.this.urls2;
		ArrayList<String> url3 = ChengzhangrijiActivity.this.urls3;
		ImageView view;
		String url;

		public MyItemClickListener(int position, ImageView view, String url) {
			this.position = position;
			this.view = view;
			this.url = url;
		}

		@Override public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ChengzhangrijiActivity.this, ChengzhangrijiNeirongActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("urls", urls);
			intent.putExtra("urls2", url2);
			intent.putExtra("urls3", url3);
			startActivity(intent);
		}
	}
}
