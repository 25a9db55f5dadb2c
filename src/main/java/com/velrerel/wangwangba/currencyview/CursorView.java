/*
 * Animates a focus cursor from one view's on-screen place and size to another's. setMove reads
 * both views' screen coordinates into shared static arrays. It then runs position animators on
 * this view together with width and height animators that rewrite the other view's layout params.
 * isInitialization tells callers whether the target has been measured, since setMove uses measured
 * sizes and those are zero before layout.
 */
package com.velrerel.wangwangba.currencyview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CursorView extends ImageView {
    Context context;
    /**
     * Static, so every CursorView shares the coordinates last read in setMove; index 0 is x and
     * index 1 is y.
     */
    public static int[] fixedPosition = new int[2];
    public static int[] cursorPosition = new int[2];
    /**
     * Replaced on each setMove call and shared by all instances, so these hold the most recent
     * move's animators.
     */
    public static ObjectAnimator animatorHorizontal = null;//水平平移动画
    public static ObjectAnimator animatorVertical = null;//垂直平移动画
    AnimatorSet animSet = new AnimatorSet();//动画集合
    AttributeSet attrs;

    public CursorView(Context context) {
        super(context);
        this.context = context;
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
    }

    //移动动画
    public void setMove(final View fixedView, final View cursorView) {
        int width = fixedView.getMeasuredWidth();
        int heigth = fixedView.getMeasuredHeight();
        fixedView.getLocationOnScreen(fixedPosition);
        cursorView.getLocationOnScreen(cursorPosition);
        // Moves this view, not cursorView, from cursorView's screen spot to fixedView's, e.g. x
        // from 100 to 400.
        animatorHorizontal = ObjectAnimator.ofFloat(this, "x", cursorPosition[0], fixedPosition[0]);
        animatorVertical = ObjectAnimator.ofFloat(this, "y", cursorPosition[1], fixedPosition[1]);
        // Size goes between measured sizes, e.g. width 200 to 300 px; each frame writes the value
        // into cursorView's layout params and requests layout so the change shows.
        ValueAnimator animatorWidth = ValueAnimator.ofInt(cursorView.getMeasuredWidth(), width);
        ValueAnimator animatorHeigth = ValueAnimator.ofInt(cursorView.getMeasuredHeight(), heigth);
        animatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int width = (Integer) valueAnimator.getAnimatedValue();
                cursorView.getLayoutParams().width = width;
                cursorView.requestLayout();
            }
        });
        animatorHeigth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (Integer) valueAnimator.getAnimatedValue();
                cursorView.getLayoutParams().height = height;
                cursorView.requestLayout();
            }
        });
        // All four animations start together and share the 150 ms duration; each move has its own set.
        animSet = new AnimatorSet();
        animSet.play(animatorHorizontal).with(animatorVertical).with(animatorWidth).with(animatorHeigth);
        animSet.setDuration(150);
        animSet.start();
    }

    //判断有没有初始化动画
    public boolean isInitialization(View fixedView) {
        // Reports not ready only when both sizes are zero; a view with width 0 and height 50
        // counts as initialised.
        if (fixedView.getMeasuredWidth() == 0 && fixedView.getMeasuredHeight() == 0) {
            return false;
        }
        return true;
    }

}
