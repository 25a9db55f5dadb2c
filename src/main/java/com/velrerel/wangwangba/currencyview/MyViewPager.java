/*
 * Differs from ViewPager only in the attribute constructor. That constructor takes focusable from
 * the layout, defaulting to true when the attribute is absent, and stops pages from taking focus.
 * The code-only constructor keeps ViewPager's defaults.
 */
package com.velrerel.wangwangba.currencyview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播用的ViewPager：获得焦点后左右键翻页，确定键触发点击
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewPager总会设为可获得焦点，以布局里的focusable为准（首页预告片的焦点在盖在上面的框上）
        setFocusable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "focusable", true));
        // 页面设了点击监听也不抢焦点：焦点留在ViewPager上，由它的焦点和点击监听处理
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
