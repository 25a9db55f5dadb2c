/*
 * First home page layout. Once inflated, it publishes its four recommendation images, their four
 * second images and four captions through static fields, so other classes can reach them. It also
 * registers the first two images as top row and the next two as lower row for focus tracking.
 */
package com.velrerel.wangwangba.Pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wangwangba.R;

/**
 * 首页第一页“推荐”：预告片右边的四个推荐位（tuijian_iv6..9 是各推荐位的第二张图）
 */
public class page1 extends PageLayout {
	/**
	 * Set when tuijian_iv1 or tuijian_iv2 gains focus. Cleared when any other watched view on any
	 * home page gains focus.
	 */
	public static boolean IS_F1 = false;
	/**
	 * These are static, so they point at the views of the most recently inflated page1 and stay
	 * null until one is inflated.
	 */
	public static ImageView tuijian_iv1, tuijian_iv2, tuijian_iv3, tuijian_iv4;
	public static ImageView tuijian_iv6, tuijian_iv7, tuijian_iv8, tuijian_iv9;
	public static TextView tuijian_tv1, tuijian_tv2, tuijian_tv3, tuijian_tv4;

	public page1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tuijian_iv1 = (ImageView) findViewById(R.id.tuijian_iv1);
		tuijian_iv2 = (ImageView) findViewById(R.id.tuijian_iv2);
		tuijian_iv3 = (ImageView) findViewById(R.id.tuijian_iv3);
		tuijian_iv4 = (ImageView) findViewById(R.id.tuijian_iv4);
		tuijian_iv6 = (ImageView) findViewById(R.id.tuijian_iv6);
		tuijian_iv7 = (ImageView) findViewById(R.id.tuijian_iv7);
		tuijian_iv8 = (ImageView) findViewById(R.id.tuijian_iv8);
		tuijian_iv9 = (ImageView) findViewById(R.id.tuijian_iv9);
		tuijian_tv1 = (TextView) findViewById(R.id.page1_tv1);
		tuijian_tv2 = (TextView) findViewById(R.id.page1_tv2);
		tuijian_tv3 = (TextView) findViewById(R.id.page1_tv3);
		tuijian_tv4 = (TextView) findViewById(R.id.page1_tv4);
		watchFocus(1, true, tuijian_iv1, tuijian_iv2);
		// Focus on slot 3 or 4 clears IS_F1, even though both are on this page.
		watchFocus(1, false, tuijian_iv3, tuijian_iv4);
	}
}
