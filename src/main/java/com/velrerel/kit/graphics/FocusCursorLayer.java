/*
 * Draws a focus cursor for a host view in two passes. preDraw fills the bounds in black with a
 * green shadow, and draw strokes a thin black outline plus a wider grey frame just outside it.
 * show and hide switch drawing on and off and ask the host view to redraw. The paint and display
 * density come from the attached view, so attacheToView must run before anything is shown.
 */
package com.velrerel.kit.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class FocusCursorLayer {
	private RectF mBounds = new RectF();
	private RectF mOutBounds = new RectF();
	private View mView = null;
	private boolean mShowing = false;
	private Paint mPaint = null;
	
	public void attacheToView(View view) {
		mView = view;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	public void detacheFromView() {
		mView = null;
	}
	
	public void setBounds(int left, int top, int right, int bottom) {
		mBounds.set(left, top, right, bottom);
		// The outer frame grows 3 px on each side, e.g. bounds (10,10,50,30) give (7,7,53,33).
		mOutBounds.set(left - 3, top - 3, right + 3, bottom + 3);
	}
	
	public void preDraw(Canvas canvas) {
		onPreDraw(canvas);
	}
	
	protected void onPreDraw(Canvas canvas) {
		if (mShowing) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xff000000);
			mPaint.setShadowLayer(100, 5, 5, 0xff00ff00);
			canvas.drawRect(mBounds, mPaint);
		}
	}

	public void draw(Canvas canvas) {
		onDraw(canvas);
	}
	
	protected void onDraw(Canvas canvas) {
		if (mShowing) {
			RectF bounds = mBounds;
			RectF outBounds = mOutBounds;
			mPaint.setColor(0xff000000);
			mPaint.setStyle(Paint.Style.STROKE);
			// Stroke widths are in dp: at density 2 the inner line is 2 px and the outer frame 6
			// px.
			mPaint.setStrokeWidth(1f * mView.getResources().getDisplayMetrics().density);
			canvas.drawRoundRect(bounds, 0, 0, mPaint );
			
			mPaint.setColor(0xffcccccc);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(3f * mView.getResources().getDisplayMetrics().density);
			canvas.drawRoundRect(outBounds, 0, 0, mPaint );
		}
	}
	
	public void show() {
		mShowing = true;

		// With no attached view only the flag changes, and nothing redraws until the next draw
		// pass.
		if (mView != null) {
			mView.postInvalidate();
		}
	}

	public void hide() {
		mShowing = false;
		
		if (mView != null) {
			mView.postInvalidate();
		}
	}
}
