/*
 * Moves the shared focus cursor onto a view that gains focus, and scales the view and the cursor
 * up by 1.1. When focus leaves, it scales them back, while the Noenlarge variants move the cursor
 * without growing anything. A view's first focus moves the cursor at once. Later ones wait 300 ms,
 * the length of the shrink animation the unfocus methods start.
 */
package com.velrerel.wangwangba.util;

import android.os.Handler;
import android.view.View;

import com.velrerel.wangwangba.activity.MainActivity;
import com.velrerel.wangwangba.currencyview.CursorView;

/*
*光标效果的方法封装
* */
public class CursorMethod {
    /*
     * 获得焦点调用的方法：
     * mainActivity：主页面
     * v：获得焦点的控件
     * */
    public void focusMethod(final MainActivity mainActivity, final View v) {


        // Both branches do the same work; isInitialization only decides whether it runs now or
        // after the delay.
        if (mainActivity.cursor.isInitialization(v))//判断当前焦点是否为第一次获得焦点
        {
            EncapsulationAnimator.enlargeAnimator(v, 1.1f);
            if (mainActivity.cursor != null) {
                MainActivity.cursor.setMove(v, MainActivity.cursor);
                //光标放大
                EncapsulationAnimator.enlargeAnimator(MainActivity.cursor, 1.1f);
            }
        } else {
            // new Handler() binds to the calling thread's Looper, so when called from a focus
            // callback the delayed work runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    EncapsulationAnimator.enlargeAnimator(v, 1.1f);
                    if (mainActivity.cursor != null) {
                        MainActivity.cursor.setMove(v, MainActivity.cursor);
                        //光标放大
                        EncapsulationAnimator.enlargeAnimator(MainActivity.cursor, 1.1f);
                    }
                }
            }, 300);

        }

    }


    //失去焦点调用的方法
    public void unfocusMethod(MainActivity mainActivity, View v) {
        //控件缩小
        EncapsulationAnimator.narrowAnimator(v, 1.1f);
        //光标缩小
        if (mainActivity.cursor != null) {
            // Shrinks from 1.1 back to 1, undoing focusMethod's growth.
            EncapsulationAnimator.narrowAnimator(MainActivity.cursor, 1.1f);
        }
    }

    /**
     * Uses the same first-focus timing rule as focusMethod.
     */
    public void focusMethodNoenlarge(final MainActivity mainActivity, final View v) {


        if (mainActivity.cursor.isInitialization(v))//判断当前焦点是否为第一次获得焦点
        {
            if (mainActivity.cursor != null) {
                MainActivity.cursor.setMove(v, MainActivity.cursor);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mainActivity.cursor != null) {
                        MainActivity.cursor.setMove(v, MainActivity.cursor);
                    }
                }
            }, 300);

        }

    }


    //失去焦点调用的方法
    public void unfocusMethodNoenlarge(MainActivity mainActivity, View v) {
        //光标缩小
        if (mainActivity.cursor != null) {
            EncapsulationAnimator.narrowAnimator(MainActivity.cursor, 1.1f);
        }
    }
}
