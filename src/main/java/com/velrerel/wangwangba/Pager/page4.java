/*
 * Fourth home page layout. It publishes five entry images and five captions through static fields,
 * and treats images 1 to 3 as top row and images 4 and 5 as lower row.
 */
package com.velrerel.wangwangba.Pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wangwangba.R;

/**
 * 首页第四页“小百科”：五个百科条目
 */
public class page4 extends PageLayout {
	/**
	 * Set when baike_iv1, baike_iv2 or baike_iv3 gains focus. Cleared when any other watched view
	 * on any page gains focus.
	 */
	public static boolean IS_F4 = false;
	/**
	 * These are static, so they refer to the last inflated page4 and are null until it is
	 * inflated.
	 */
	public static ImageView baike_iv1, baike_iv2, baike_iv3, baike_iv4, baike_iv5;
	public static TextView baike_tv1, baike_tv2, baike_tv3, baike_tv4, baike_tv5;

	public page4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		baike_iv1 = (ImageView) findViewById(R.id.baike_iv1);
		baike_iv2 = (ImageView) findViewById(R.id.baike_iv2);
		baike_iv3 = (ImageView) findViewById(R.id.baike_iv3);
		baike_iv4 = (ImageView) findViewById(R.id.baike_iv4);
		baike_iv5 = (ImageView) findViewById(R.id.baike_iv5);
		baike_tv1 = (TextView) findViewById(R.id.baike_tv1);
		baike_tv2 = (TextView) findViewById(R.id.baike_tv2);
		baike_tv3 = (TextView) findViewById(R.id.baike_tv3);
		baike_tv4 = (TextView) findViewById(R.id.baike_tv4);
		baike_tv5 = (TextView) findViewById(R.id.baike_tv5);
		watchFocus(4, true, baike_iv1, baike_iv2, baike_iv3);
		watchFocus(4, false, baike_iv4, baike_iv5);
	}
}
