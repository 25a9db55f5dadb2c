/*
 * Third home page layout. It publishes six images through static fields and splits them into a top
 * row (1, 2, 5) and a lower row (3, 4, 6) for focus tracking.
 */
package com.velrerel.wangwangba.Pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrerel.wangwangba.R;

/**
 * 首页第三页“狗狗电视”：四个频道（dogtv_iv1..4）、欢迎视频（dogtv_iv5）和常见问题（dogtv_iv6）
 */
public class page3 extends PageLayout {
	/**
	 * Set when dogtv_iv1, dogtv_iv2 or dogtv_iv5 gains focus. Cleared when any other watched view
	 * gains focus.
	 */
	public static boolean IS_F3 = false;
	public static ImageView dogtv_iv1, dogtv_iv2, dogtv_iv3, dogtv_iv4, dogtv_iv5, dogtv_iv6;

	public page3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dogtv_iv1 = (ImageView) findViewById(R.id.dogtv_iv1);
		dogtv_iv2 = (ImageView) findViewById(R.id.dogtv_iv2);
		dogtv_iv3 = (ImageView) findViewById(R.id.dogtv_iv3);
		dogtv_iv4 = (ImageView) findViewById(R.id.dogtv_iv4);
		dogtv_iv5 = (ImageView) findViewById(R.id.dogtv_iv5);
		dogtv_iv6 = (ImageView) findViewById(R.id.dogtv_iv6);
		watchFocus(3, true, dogtv_iv1, dogtv_iv2, dogtv_iv5);
		watchFocus(3, false, dogtv_iv3, dogtv_iv4, dogtv_iv6);
	}
}
