/*
 * Fifth home page layout. It publishes six show images and six captions through static fields, and
 * splits the images into a top row (1 to 3) and a lower row (4 to 6) for focus tracking.
 */
package com.velrerel.wangwangba.Pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wangwangba.R;

/**
 * 首页第五页“汪汪秀”：六个秀视频
 */
public class page5 extends PageLayout {
	/**
	 * Set when wangwangshow_iv1, iv2 or iv3 gains focus. Cleared when iv4 to iv6, or a watched
	 * view on another page, gains focus.
	 */
	public static boolean IS_F5 = false;
	/**
	 * These are static, so they hold the views of the last inflated page5 and stay null before
	 * that.
	 */
	public static ImageView wangwangshow_iv1, wangwangshow_iv2, wangwangshow_iv3, wangwangshow_iv4,
			wangwangshow_iv5, wangwangshow_iv6;
	public static TextView wangwangshow_tv1, wangwangshow_tv2, wangwangshow_tv3, wangwangshow_tv4,
			wangwangshow_tv5, wangwangshow_tv6;

	public page5(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		wangwangshow_iv1 = (ImageView) findViewById(R.id.wangwangshow_iv1);
		wangwangshow_iv2 = (ImageView) findViewById(R.id.wangwangshow_iv2);
		wangwangshow_iv3 = (ImageView) findViewById(R.id.wangwangshow_iv3);
		wangwangshow_iv4 = (ImageView) findViewById(R.id.wangwangshow_iv4);
		wangwangshow_iv5 = (ImageView) findViewById(R.id.wangwangshow_iv5);
		wangwangshow_iv6 = (ImageView) findViewById(R.id.wangwangshow_iv6);
		wangwangshow_tv1 = (TextView) findViewById(R.id.wangwangshow_tv1);
		wangwangshow_tv2 = (TextView) findViewById(R.id.wangwangshow_tv2);
		wangwangshow_tv3 = (TextView) findViewById(R.id.wangwangshow_tv3);
		wangwangshow_tv4 = (TextView) findViewById(R.id.wangwangshow_tv4);
		wangwangshow_tv5 = (TextView) findViewById(R.id.wangwangshow_tv5);
		wangwangshow_tv6 = (TextView) findViewById(R.id.wangwangshow_tv6);
		// The top row is iv1 to iv3; focus moving down to iv4 to iv6 clears IS_F5.
		watchFocus(5, true, wangwangshow_iv1, wangwangshow_iv2, wangwangshow_iv3);
		watchFocus(5, false, wangwangshow_iv4, wangwangshow_iv5, wangwangshow_iv6);
	}
}
