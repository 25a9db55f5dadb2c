/*
 * Draws count dots sized from the view height. setCount redraws only when the count changes, while
 * setCurrent redraws every time.
 */
package com.velrerel.wangwangba.currencyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的页码圆点：当前页为白色，其余为灰色
 */
public class CursorIndicator extends View {
    private int count;
    private int current;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CursorIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        if (this.count != count) {
            this.count = count;
            invalidate();
        }
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        // 圆点从右向左排列，间隔一个直径
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            // The radius r is half the height, and centres sit 4r apart with the last dot at the
            // right edge. For example, height 10 and count 3 put centres at width-45, width-25 and
            // width-5. A current value outside 0..count-1 leaves every dot gray.
            canvas.drawCircle(getWidth() - r - (count - 1 - i) * 4 * r, r, r, paint);
        }
    }
}
