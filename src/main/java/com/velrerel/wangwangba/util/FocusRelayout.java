/*
 * A RelativeLayout that can take focus and clicks and, while focused, strokes a 12-pixel rounded
 * rectangle with corner radius 20 over itself and its children. The area comes from the
 * background's bounds, or from the canvas clip bounds when there is no background.
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velrerel.wangwangba.R;

public class FocusRelayout extends RelativeLayout {
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FocusRelayout(Context context) {
		super(context);
		paint.setARGB(255, 0, 216, 255);
		setFocusable(true);
		setClickable(true);
	}

	public FocusRelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setClickable(true);
	}

	public FocusRelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.FocusImageView);
		// 0xff00d8ff is the same colour the one-argument constructor sets with setARGB.
		paint.setColor(0xff00d8ff);
		typedArray.recycle();
		setFocusable(true);
		setClickable(true);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (this.isFocused()) {
			Rect rect = getRect(canvas);
			// With no inset, half of the 12-pixel stroke (6 pixels) falls outside rect and can be
			// clipped at the view's edge.
			RectF rectf = new RectF(rect.left, rect.top, rect.right, rect.bottom);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(12f);
			// setAlpha keeps the RGB set in the constructor; 200 of 255 is about 78% opaque.
			paint.setAlpha(200);
			canvas.drawRoundRect(rectf, 20f, 20f, paint);
		}
	}

	protected Rect getRect(Canvas canvas) {
		Rect localRect;
		if (getBackground() != null) {
			localRect = getBackground().copyBounds();
		} else
			localRect = canvas.getClipBounds();
		return localRect;
	}
}
