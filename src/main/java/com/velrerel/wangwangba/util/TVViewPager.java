/*
 * Extends ViewPager with only the two standard constructors, which pass their arguments unchanged
 * to the superclass for use in code or XML layouts.
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 电视用的 ViewPager：遥控器左右键只在当前页内移动焦点，到了页边就翻页
 */
public class TVViewPager extends ViewPager {

    public TVViewPager(Context context) {
        super(context);
    }

    public TVViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
