/*
 * Shared base for the five home page layouts. watchFocus puts one focus listener on the given
 * child views, and that listener records in static flags that focus has left the tab bar and which
 * page's top row now holds it.
 */
package com.velrerel.wangwangba.Pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrerel.wangwangba.Login2Activity;

/**
 * 首页一页的根布局。布局加载完成时，各页把自己的子项放进静态字段给 Login2Activity 使用。
 * 子项获得焦点时焦点已离开标签栏（IS_SHANG），并记下它是否在本页第一行：只有第一行按上键回到本页标签。
 */
abstract class PageLayout extends RelativeLayout {

	PageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void watchFocus(final int page, final boolean topRow, View... views) {
		OnFocusChangeListener listener = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Every page flag is rewritten on each focus gain. Afterwards at most one of
				// IS_F1..IS_F5 is true, and only when a top-row view of that page took focus.
				if (hasFocus) {
					Login2Activity.IS_SHANG = false;
					page1.IS_F1 = topRow && page == 1;
					page2.IS_F2 = topRow && page == 2;
					page3.IS_F3 = topRow && page == 3;
					page4.IS_F4 = topRow && page == 4;
					page5.IS_F5 = topRow && page == 5;
				}
			}
		};
		for (View v : views) {
			v.setOnFocusChangeListener(listener);
		}
	}
}
