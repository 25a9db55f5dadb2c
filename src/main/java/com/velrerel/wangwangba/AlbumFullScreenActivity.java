/*
 * Shows a full-screen, swipeable album of images and videos that arrive in the launching intent as
 * parallel lists: "urls" holds the media paths, "urls2" the type of each item, and "urls3" the
 * cover images for videos. The pager adapter builds an image page loaded through Volley, or a
 * video page whose surface callback creates a MediaPlayer when the surface exists and releases it
 * when the surface is destroyed. Tapping play hides the cover and calls setbofang, which sets a
 * signed data source and prepares the player asynchronously. onPrepared then starts playback, and
 * onVideoSizeChanged scales the matching surface to the screen.
 */
package com.velrerel.wangwangba;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.velrerel.wangwangba.util.AppUtil;
import com.velrerel.wangwangba.util.BitmapCache;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumFullScreenActivity extends FullScreenActivity implements OnPreparedListener, OnCompletionListener,OnSeekBarChangeListener,OnVideoSizeChangedListener{
	private ArrayList<ImageView> imageViews;
	private ViewPager mViewPager;
	ImageLoader mImageLoader=null;//图片管理器
	RequestQueue mRequestQueue=null;//请求队列
	ImageView chengzhang_zanting;
	ImageView chengzhang_video_bg;
	/**
	 * These arrays are indexed by pager position, are as long as urls, and hold null until that
	 * page's surface is created.
	 */
	SurfaceView[] surfaceView=null;//视频播放组件
	MediaPlayer[] mediaPlay = null;//mediaPlayer用于对视频文件进行播放
	SurfaceHolder[] surfaceholder = null;
	int num=0;//当前选中的页面位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_full_screen);
		ArrayList<String> urls;
		urls = getIntent().getStringArrayListExtra("urls");
		// Each array gets zero length when the "urls" extra is absent, so array slots always line
		// up with pager positions.
		mediaPlay = new MediaPlayer[(urls!=null?urls.size():0)];
		surfaceholder = new SurfaceHolder[(urls!=null?urls.size():0)];
		surfaceView = new SurfaceView[(urls!=null?urls.size():0)];
		// urls2 and urls3 are read by position, so they must be at least as long as urls.
		ArrayList<String> urls2 = getIntent().getStringArrayListExtra("urls2");
		ArrayList<String> urls3 = getIntent().getStringArrayListExtra("urls3");
		int position = getIntent().getIntExtra("position", 0);
		imageViews = new ArrayList<>();


		mViewPager = (ViewPager) findViewById(R.id.albumVPager);
		mViewPager.setAdapter(new AlbumPagerAdapter(imageViews,urls,urls2,urls3));
		mViewPager.setCurrentItem(position);
		// Set by hand because the listener is registered only afterwards, so the first
		// setCurrentItem does not reach onPageSelected.
		mCurrentPosition = position;
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			num=position;
				// Only the page being left is touched: its player is reset to idle if it is
				// playing, while a paused player or a null slot is left alone.
				if(mCurrentPosition > -1 && mediaPlay[mCurrentPosition] != null){
					try {
						if(mediaPlay[mCurrentPosition].isPlaying()){
							mediaPlay[mCurrentPosition].reset();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mCurrentPosition = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	/**
	 * Produces one page per entry in urls, and the marker in urls2 picks whether the page is an
	 * image or a video.
	 */
	class AlbumPagerAdapter extends PagerAdapter{
		private ArrayList<ImageView> ivs;
		private ArrayList<String> urls;
		private ArrayList<String> urls2;
		private ArrayList<String> urls3;

		public AlbumPagerAdapter(ArrayList<ImageView> ivs, ArrayList<String> urls, ArrayList<String> urls2, ArrayList<String> urls3) {
			this.ivs = ivs;
			this.urls = urls;
			this.urls2 = urls2;
			this.urls3 = urls3;
		}
		public AlbumPagerAdapter() {
		}
		@Override
		public int getCount() {
			return urls.size();
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container,int position,Object object){
			container.removeView((View)object);
		}
		@Override
		public Object instantiateItem(ViewGroup container,final int position) {
			View layout = null;
			// Any marker other than "img" is treated as a video.
			if(urls2.get(position).equals("img")){
				//加载图片格式类型
				ImageView view=new ImageView(AlbumFullScreenActivity.this);
				layout=view;
				view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setVisibility(View.VISIBLE);
				view.setFocusable(true);
				String url = urls.get(position);
				//下载图片
				if(mImageLoader == null){
					mRequestQueue = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
					mImageLoader=new ImageLoader(mRequestQueue, new BitmapCache());
				}
				// A view that has not been laid out yet reports zero width and height, which
				// Volley treats as no size limit; a default image id of 0 means no placeholder is
				// shown.
				mImageLoader.get(url, ImageLoader.getImageListener(view, 0, 0), view.getWidth(), view.getHeight(), ImageView.ScaleType.CENTER_CROP);
				container.addView(layout);
			}else{
				//加载视频格式类型
				layout = LayoutInflater.from(AlbumFullScreenActivity.this).inflate(R.layout.chengzhang_shipin_layout, null);
				container.addView(layout);
				surfaceView[position] = (SurfaceView)layout.findViewById(R.id.surfaceview_chengzhang);
				surfaceholder[position]=surfaceView[position].getHolder();
				surfaceholder[position].setFixedSize(-2, -2);
				// The callback carries this position so that surface creation and destruction
				// update the right array slot.
				surfaceholder[position].addCallback(new SurfaceCallback(position));
				//视频播放开始按钮
				chengzhang_zanting = (ImageView)layout.findViewById(R.id.chengzhang_zanting);
				//视频封面图片
				chengzhang_video_bg = (ImageView)layout.findViewById(R.id.chengzhang_video_bg);
				//首页为视频时图片管理器尚未创建
				if(mImageLoader == null){
					mRequestQueue = AppUtil.getInstance(getApplicationContext()).getRequestQueue();
					mImageLoader=new ImageLoader(mRequestQueue, new BitmapCache());
				}
				//封面图片下载
				mImageLoader.get(urls3.get(position), ImageLoader.getImageListener(chengzhang_video_bg, 0, 0), chengzhang_video_bg.getWidth(), chengzhang_video_bg.getHeight(), ImageView.ScaleType.CENTER_CROP);
				//开始播放按钮事件注册
				chengzhang_zanting.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setVisibility(View.GONE);
						((View) v.getParent()).findViewById(R.id.chengzhang_video_bg).setVisibility(View.GONE);
						setbofang(position);	
					}
				});
			}
			return layout;
		
		}		
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
	}
	 
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Reached once prepareAsync in setbofang finishes.
		if(mp != null){
			mp.start();
		}
	}
	
	
	
	/**
	 * 视频播放
	 * @param position
	 * 图片游标
	 */
	private void setbofang(int position){
		  try {
			if (mediaPlay[position].isPlaying()) {
				  mediaPlay[position].pause(); 
			} else {
				  mediaPlay[position].start();//播放video
			}
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlay[position].reset();
		}
	        
		  ArrayList<String> video_url=getIntent().getStringArrayListExtra("urls");
	      String video_url1=video_url.get(position);	      
	      try {
	          // The URL is the configured host, then the item path, then the query string from
	          // jiami.
	          mediaPlay[position].setDataSource(com.velrerel.wangwangba.util.Config.host("http://cdn.videohost.example")+video_url1+jiami(video_url1));
	        //开启异步统一线程准备播放视频
	          mediaPlay[position].prepareAsync();	
		} catch (IOException e) {
			e.printStackTrace();
		}
	        
	}
	
	
	/**
	 * 视频字符加密处理
	 * @param video_url
	 * 视频路径
	 * @return
	 * 视频加密字符串
	 */
	private String jiami(String video_url){
		// Signs a path with the current time in hex milliseconds, for example 4096 ms becomes
		// "1000". The token is the MD5 of the constant prefix, the path and that hex time, and
		// both values are returned as "?auth_token=…&auth_time=…".
		long time = System.currentTimeMillis();//取得当前时间
		String shijianchuo = Long.toHexString(time);//把时间转换成十六进制数字符串
		String url_key="AUTH_SECRET_PLACEHOLDER"+video_url+shijianchuo;//鉴权密钥
		String key_1=string2MD5(url_key);//md5加密算法
		return "?auth_token=" + key_1+"&auth_time="+shijianchuo;//拼凑鉴权参数
	}
	
	/*
	 * md5加密算法
	 */
	public static String string2MD5(String inStr){
		  MessageDigest md5 = null;
		  try{
		   md5 = MessageDigest.getInstance("MD5");
		  }catch (Exception e){
		   System.out.println(e.toString());
		   e.printStackTrace();
		   return "";
		  }
		  char[] charArray = inStr.toCharArray();
		  byte[] byteArray = new byte[charArray.length];
		  for (int i = 0; i < charArray.length; i++)
		  byteArray[i] = (byte) charArray[i];
		  byte[] md5Bytes = md5.digest(byteArray);
		  StringBuffer hexValue = new StringBuffer();
		  for (int i = 0; i < md5Bytes.length; i++){
		   // Masking maps each byte to 0..255, and values under 16 get a leading zero (0x0a
		   // becomes "0a"), so the result always has 32 hex characters.
		   int val = md5Bytes[i] & 0xff;
		   if (val < 16)
		   hexValue.append("0");
		   hexValue.append(Integer.toHexString(val));
		  }
		  return hexValue.toString().toLowerCase();
	}
	
	
	
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	/**
	 * Holds the last selected page, starting at the intent's position.
	 */
	private int mCurrentPosition = 0;
	
	private class SurfaceCallback implements SurfaceHolder.Callback {// listener for surfaceview
		
		private int mPosition = -1;
		
		SurfaceCallback(int position) {
			mPosition = position;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A fresh player is created every time the surface is created, so a page that scrolls
			// away and back starts with no data source.
			mediaPlay[mPosition] = new MediaPlayer();//创建mediaPlayer对象
		    mediaPlay[mPosition].setAudioStreamType(AudioManager.STREAM_MUSIC);//设置播放的是music音乐
		    mediaPlay[mPosition].setDisplay(holder);//设置加载mediaproper到的surfaceView
		    mediaPlay[mPosition].setOnPreparedListener(AlbumFullScreenActivity.this);//设置控件的监听
	        mediaPlay[mPosition].setOnCompletionListener(AlbumFullScreenActivity.this);
	        mediaPlay[mPosition].setOnVideoSizeChangedListener(AlbumFullScreenActivity.this);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The slot is nulled after release, and onPageSelected checks for that null.
			mediaPlay[mPosition].release();
			mediaPlay[mPosition] = null;
		}
	}
	/**
	 * Wider videos fit the screen width and others fit the screen height. For example, 1280x720 on
	 * a 1080x1920 screen gives a scale of 0.84375, so the surface becomes 1080x607, while 720x1280
	 * gives a scale of 1.5, so the surface becomes 1080x1920.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {//获取视频的尺寸大小
		DisplayMetrics dm = new DisplayMetrics();
		Log.i("surfaceCallback", "@@@ onVideoSizeChanged w:" + width +", h:" + height);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scale = 0.0f;
		int scaled_width = 0;
		int scaled_height = 0;
		
		if(width > height){
			scale = (float)dm.widthPixels / (float)width;
			scaled_width = dm.widthPixels;
			scaled_height = (int)((float)height * scale);
		}else{
			scale = (float)dm.heightPixels / (float)height;
			scaled_width = (int)((float)width * scale);
			scaled_height = dm.heightPixels;
		}
		Log.i("surfaceCallback", "@@@ onVideoSizeChanged after scale w:" + scaled_width +", h:" + scaled_height);
		// The surface resized is the one belonging to mp, whichever page is current.
		int i = Arrays.asList(mediaPlay).indexOf(mp);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)surfaceView[i].getLayoutParams();
		// Layout params are only reassigned when the size actually changes, which avoids a
		// needless relayout.
		if(lp.width != scaled_width || lp.height != scaled_height){
			lp.width = scaled_width;
			lp.height = scaled_height;
			surfaceView[i].setLayoutParams(lp);		
		}		
	}
	
}
