/*
 * Second home page layout. After inflation it publishes its "more" image, four thumbnails and two
 * captions for each thumbnail through static fields.
 */
package com.velrerel.wangwangba.Pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wangwangba.R;

/**
 * 首页第二页“成长日记”：“更多”和最近四天的缩略图，每天一个日期和张数
 */
public class page2 extends PageLayout {
	/**
	 * Set when any of the five watched images on this page gains focus. Cleared only when a
	 * watched view on another page gains focus.
	 */
	public static boolean IS_F2 = false;
	/**
	 * These are static, so they hold the views of the last inflated page2 and stay null before any
	 * inflation.
	 */
	public static ImageView chengzhang_gengduo_iv;
	public static ImageView chengzhang_iv1, chengzhang_iv2, chengzhang_iv3, chengzhang_iv4;
	public static TextView chengzhang_tv11, chengzhang_tv12, chengzhang_tv21, chengzhang_tv22,
			chengzhang_tv31, chengzhang_tv32, chengzhang_tv41, chengzhang_tv42;

	public page2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		chengzhang_gengduo_iv = (ImageView) findViewById(R.id.chengzhang_gengduo_iv);
		chengzhang_iv1 = (ImageView) findViewById(R.id.chengzhang_iv1);
		chengzhang_iv2 = (ImageView) findViewById(R.id.chengzhang_iv2);
		chengzhang_iv3 = (ImageView) findViewById(R.id.chengzhang_iv3);
		chengzhang_iv4 = (ImageView) findViewById(R.id.chengzhang_iv4);
		chengzhang_tv11 = (TextView) findViewById(R.id.chengzhang_tv11);
		chengzhang_tv12 = (TextView) findViewById(R.id.chengzhang_tv12);
		chengzhang_tv21 = (TextView) findViewById(R.id.chengzhang_tv21);
		chengzhang_tv22 = (TextView) findViewById(R.id.chengzhang_tv22);
		chengzhang_tv31 = (TextView) findViewById(R.id.chengzhang_tv31);
		chengzhang_tv32 = (TextView) findViewById(R.id.chengzhang_tv32);
		chengzhang_tv41 = (TextView) findViewById(R.id.chengzhang_tv41);
		chengzhang_tv42 = (TextView) findViewById(R.id.chengzhang_tv42);
		// No view on this page is registered as lower row, so moving focus within this page never
		// clears IS_F2.
		watchFocus(2, true, chengzhang_gengduo_iv, chengzhang_iv1, chengzhang_iv2, chengzhang_iv3, chengzhang_iv4);
	}
}
