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
    }
}
