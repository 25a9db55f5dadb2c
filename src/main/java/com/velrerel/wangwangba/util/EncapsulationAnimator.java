/*
 * Wraps ObjectAnimator to scale views up or down and fade them in or out. Each call starts its
 * animation immediately and returns without waiting.
 */
package com.velrerel.wangwangba.util;

import android.animation.ObjectAnimator;
import android.view.View;

/*
*封装放大缩小动画
* */
public class EncapsulationAnimator {
    /*
     *
     * 放大动画
     * v:放大的view
     * num:放大的倍数  float类型
     * */

    public static void enlargeAnimator(View v, float num) {
        // scaleX and scaleY run as two separate 300 ms animators started together, so the view
        // grows evenly; for example, num 1.1 draws a 100 px view at 110 px.
        ObjectAnimator.ofFloat(v, "scaleX", 1, num).setDuration(300).start();
        ObjectAnimator.ofFloat(v, "scaleY", 1, num).setDuration(300).start();

    }


    /*
     *
     * 缩小动画
     * v:缩小的view
     * num:缩小前的倍数  float类型
     * */
    public static void narrowAnimator(final View v, float num) {
        ObjectAnimator.ofFloat(v, "scaleX", num, 1).setDuration(300).start();
        ObjectAnimator.ofFloat(v, "scaleY", num, 1).setDuration(300).start();

    }

    /*
     *
     * 渐隐效果
     * v:渐隐的view
     * */
    public static void disappearAnimator(View v) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /*
     *
     * 渐现效果
     * v:渐现的view
     * */
    public static void appearAnimator(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        animator.setDuration(1000);
        animator.start();
    }

    /*
     *
     * 渐现效果
     * Object:
     * */
    public static void fragmentAppearAnimator(Object v) {
        // Takes any Object, so the target needs an alpha setter that ObjectAnimator can find by
        // reflection. The fade lasts 300 ms, shorter than appearAnimator's 1000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        animator.setDuration(300);
        animator.start();
    }
}
