/*
 * An ImageView that can take focus and clicks and, while focused, paints a semi-transparent white
 * 6-pixel rectangular border over everything it has drawn. draw() gets the border area from
 * getRect, which uses the background drawable's bounds when there is a background and the canvas
 * clip bounds otherwise. clearBackgroundShadow drops the shadow drawable and requests a redraw.
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrerel.wangwangba.R;

public class FocusImageViewNew extends ImageView {
	int iv_juli;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** background shadow drawable */
	private Drawable mIconBackgroundShadow = null;
	
	public FocusImageViewNew(Context context) {
		super(context);
		paint.setARGB(255, 0, 216, 255);
		setFocusable(true);
		setClickable(true);
		mIconBackgroundShadow = getResources().getDrawable(
				R.drawable.icon_background_shadow);
	}

	public FocusImageViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.FocusImageView);
		paint.setColor(Color.WHITE);
		typedArray.recycle();
		setFocusable(true);
		setClickable(true);
		mIconBackgroundShadow = getResources().getDrawable(
				R.drawable.icon_background_shadow);
	}

	public FocusImageViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setClickable(true);
		mIconBackgroundShadow = getResources().getDrawable(
				R.drawable.icon_background_shadow);
	}

	@Override
	public void draw(Canvas canvas) {
		// Calling super first lets the border lie on top of the background and image.
		super.draw(canvas);
		if (this.isFocused()) {
			Rect rect = getRect(canvas);
			// The 3-pixel inset is half the 6-pixel stroke, which is centred on the path, so the
			// stroke stays inside the bounds; bounds 0..100 give a path at 3..97 and a stroke
			// covering 0..6 and 94..100.
			RectF rectf = new RectF(rect.left + 3, rect.top + 3, rect.right - 3, rect.bottom - 3);

			// Colour and alpha are set again on each focused draw, so colours set in the
			// constructors don't reach the border; setAlpha comes after setColor because setColor
			// also replaces alpha.
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6f);
			paint.setAlpha(200);
			canvas.drawRect(rectf, paint);
		
		}
	}

	protected Rect getRect(Canvas canvas) {
		final Rect localRect;
		if (getBackground() != null) {
			// copyBounds returns a new Rect, so the caller cannot change the drawable's bounds
			// through it.
			localRect = getBackground().copyBounds();
		} else
			localRect = canvas.getClipBounds();
		return localRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.isFocused()) {
			Rect rect = getRect(canvas);
			// getDimension returns pixels as a float; the cast truncates it, and bgrect then grows
			// rect by that amount on each side.
			iv_juli = (int) getResources().getDimension(R.dimen.iv_juli);
			Rect bgrect = new Rect(rect.left - iv_juli, rect.top - iv_juli,
					rect.right + iv_juli, rect.bottom + iv_juli);

		}

		super.onDraw(canvas);
	}
	public void clearBackgroundShadow(){
		mIconBackgroundShadow=null;
		// postInvalidate can be called from off the UI thread.
		postInvalidate();
	}
}
