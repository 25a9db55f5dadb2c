/*
 * Cross-fades from one Drawable to another inside a host View over 300 ms, optionally sliding both
 * by a given offset. switchDrawable builds one ValueAnimator on first use. On every frame its
 * interpolator writes the alpha and offset fields, then asks the view to redraw. draw(Canvas)
 * reads those fields, centers both drawables in the view and paints them; it reads mView directly,
 * so attachToView must come first. When the animation ends, the listener clears mSwitching,
 * notifies the callback and resets the pair. Both helpers hold the switcher only weakly.
 */
package com.velrerel.kit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

/**
 * Drawable Switcher
 *
 * Drawable切换动画
 */
public class DrawableSwitcher {
	/**
	 * 动画监听
	 */
	private static class SwitchingAnimatorListener extends AnimatorListenerAdapter {
		/**
		 * Held weakly; once the switcher has been collected, both callbacks do nothing.
		 */
		private WeakReference<DrawableSwitcher> mSwitcher = null;

		SwitchingAnimatorListener(DrawableSwitcher switcher) {
			attach(switcher);
		}

		/**
		 * 绑定到Switcher
		 * @param switcher 绑定的Switcher
		 */
		void attach(DrawableSwitcher switcher) {
			// Rebinds only when the listener is unbound or bound to another switcher, so repeated
			// calls with the same switcher keep the existing reference.
			if (mSwitcher == null || mSwitcher.get() != switcher) {
				mSwitcher = new WeakReference<DrawableSwitcher>(switcher);
			}
		}

		@Override
		public void onAnimationStart(Animator animation) {
			if (mSwitcher != null) {
				DrawableSwitcher switcher = mSwitcher.get();
				if (switcher != null) {
					switcher.mSwitching = true;
				}
			}
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			if (mSwitcher != null) {
				DrawableSwitcher switcher = mSwitcher.get();
				if (switcher != null) {
					switcher.mSwitching = false;
					if (switcher.mCallback != null) {
						switcher.mCallback.switchFinish();
					}
					// mSwitching is cleared before switchFinish, so isSwitching() already reports
					// false inside the callback; reset then drops both drawables, and nothing more
					// is drawn until the next switch.
					switcher.reset();
				}
			}
		}
	}

	/**
	 * 渐变过度动画差值器
	 */
	private static class SwitchingFadeInterpolator extends AccelerateDecelerateInterpolator {
		private WeakReference<DrawableSwitcher> mSwitcher = null;

		private SwitchingFadeInterpolator(DrawableSwitcher switcher) {
			mSwitcher = new WeakReference<DrawableSwitcher>(switcher);
		}

		@Override
		public float getInterpolation(float input) {
			// getInterpolation runs on each animation frame, so it doubles as the per-frame update
			// hook.
			float value = super.getInterpolation(input);
			DrawableSwitcher switcher = mSwitcher.get();
			if (switcher != null) {
				// The branch follows raw input, but the alpha math uses the eased value. The curve
				// passes 0.5 at input 0.5, so both alphas meet at 255 without a jump. In the first
				// half the next drawable fades in over an opaque current one: value 0.25 gives
				// next alpha 127. In the second half the current one fades out: value 0.75 gives
				// current 255 - 127 = 128.
				if (input < 0.5f) {
					switcher.mNextDrawableAlpha = (int)(255 * value * 2);
					switcher.mCurrentDrawableAlpha = 255;
				} else {
					switcher.mCurrentDrawableAlpha = 255 - (int)((value - 0.5f) * 2 * 255);
					switcher.mNextDrawableAlpha = 255;
				}
				// 计算出当前的偏移量
				if (switcher.mOffsetX != 0) {
					switcher.mAnimatingOffsetX = (int)(switcher.mOffsetX * value);
				}

				if (switcher.mOffsetY != 0) {
					switcher.mAnimatingOffsetY = (int)(switcher.mOffsetY * value);
				}
				// 更新当前的动画状态
				switcher.postInvalidate();
			}
			return value;
		}
	}

	public interface SwitcherCallback {
		/**
		 * 切换结束
		 */
		void switchFinish();
	}
	
	private SwitcherCallback mCallback = null;
	private ValueAnimator mAnimator = null;

	private int mNextDrawableAlpha = 255;
	private int mCurrentDrawableAlpha = 255;

	private Drawable mNextDrawable = null;
	private Drawable mCurrentDrawable = null;

	private SwitchingAnimatorListener mAnimatorListener = null;
	private boolean mSwitching = false;
	/**
	 * Multiplies each drawable's intrinsic size in draw.
	 */
	private float mScale = 1.0f;

	private int mOffsetX = 0;
	private int mOffsetY = 0;
	/**
	 * The current slide position, written by the interpolator and read by draw.
	 */
	private int mAnimatingOffsetX;
	private int mAnimatingOffsetY;
	private View mView;

	/**
	 * mCurrentDrawableAlpha is not restored here; the interpolator sets it back to 255 during the
	 * first half of the next switch.
	 */
	private void reset() {
		mCurrentDrawable = null;
		mNextDrawable = null;
		mNextDrawableAlpha = 255;

		mOffsetX = 0;
		mOffsetY = 0;
		mAnimatingOffsetX = 0;
		mAnimatingOffsetY = 0;
	}

	/**
	 * reset zeroes the offset when a switch ends, so each value applies to one switch only;
	 * returns this for chaining.
	 */
	public DrawableSwitcher offset(int offsetX, int offsetY) {
		mOffsetX = offsetX;
		mOffsetY = offsetY;
		return this;
	}

	public void setCallback(SwitcherCallback callback) {
		mCallback = callback;
	}

	/**
	 * Removes the listener before adding it back, so it is never registered twice; this reverses
	 * detachFromView.
	 */
	public void attachToView(View view) {
		mView = view;
		if (mAnimatorListener != null && mAnimator != null) {
			mAnimatorListener.attach(this);
			mAnimator.removeListener(mAnimatorListener);
			mAnimator.addListener(mAnimatorListener);
		}
	}

	/**
	 * While detached, a switch that ends neither clears mSwitching, nor calls switchFinish, nor
	 * resets the drawables.
	 */
	public void detachFromView() {
		mView = null;
		if (mAnimator != null && mAnimatorListener != null) {
			mAnimator.removeListener(mAnimatorListener);
		}
	}

	/**
	 * 刷新自己，使更新的数据显示出来
	 */
	public void postInvalidate() {
		if (mView != null) {
			mView.postInvalidate();
		}
	}

	/**
	 * 设置缩放因子
	 * @param scale 缩放因子
	 */
	public void setScale(float scale) {
		mScale = scale;
	}

	public void switchDrawable(Drawable current, Drawable next) {
		if (mAnimator == null) {
			// Built lazily once and then reused; later calls only restart it.
			mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
			mAnimator.setInterpolator(new SwitchingFadeInterpolator(this));
			mAnimator.setDuration(300);
			mAnimatorListener = new SwitchingAnimatorListener(this);
			mAnimator.addListener(mAnimatorListener);
		} else if (mAnimator.isStarted()) {
			// cancel() also fires the end listener, so switchFinish and reset run before the new
			// pair is assigned below, and the new pair is not wiped.
			mAnimator.cancel();
		}
		
		mCurrentDrawable = current;
		mNextDrawable = next;
		
		mAnimator.start();
	}
	
	public boolean isSwitching() {
		return mSwitching;
	}
	
	/**
	 * The next drawable is painted second, so it sits on top. For example, a view 200 wide with a
	 * drawable 100 wide at scale 1.5 gives dw 150 and a left edge of (200 - 150) / 2 = 25, plus
	 * the current slide.
	 */
	public void draw(Canvas canvas) {
		int vw = mView.getMeasuredWidth();
		int vh = mView.getMeasuredHeight();
		
		int dw, dh, offsetX, offsetY;

		if (mCurrentDrawable != null) {
			dw = (int)(mCurrentDrawable.getIntrinsicWidth() * mScale);
			dh = (int)(mCurrentDrawable.getIntrinsicHeight() * mScale);

			offsetX = (vw - dw) / 2 + mAnimatingOffsetX;
			offsetY = (vh - dh) / 2 + mAnimatingOffsetY;

			mCurrentDrawable.setAlpha(mCurrentDrawableAlpha);
			mCurrentDrawable.setBounds(offsetX, offsetY, offsetX + dw, offsetY + dh);
			mCurrentDrawable.draw(canvas);
		}

		if (mNextDrawable != null) {
			dw = (int)(mNextDrawable.getIntrinsicWidth() * mScale);
			dh = (int)(mNextDrawable.getIntrinsicHeight() * mScale);

			offsetX = (vw - dw) / 2 + mAnimatingOffsetX;
			offsetY = (vh - dh) / 2 + mAnimatingOffsetY;

			mNextDrawable.setAlpha(mNextDrawableAlpha);
			mNextDrawable.setBounds(offsetX, offsetY, offsetX + dw, offsetY + dh);
			mNextDrawable.draw(canvas);
		}
	}
}
