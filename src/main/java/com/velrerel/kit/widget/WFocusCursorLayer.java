/*
 * A container that centers its children and adds an internal StaticCursorView, which draws a
 * shadowed, bordered rectangle around the layer's measured area. onResume scales the layer to 1.3
 * and fades the cursor in. onPause scales it back to 1 and fades the cursor out. Key down presses
 * the layer to 1.2 and key up returns it to 1.3. A shared DefaultInterpolator raises the layer
 * above its siblings once the grow animation passes its halfway point. Key events are never
 * consumed, and focusNext defers to the manager.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.velrerel.kit.R;
import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.OnFocusableNodeKeyEventListener;

/**
 * 浮水式的CursorLayer
 */
public class WFocusCursorLayer extends WViewGroup implements OnFocusableNodeKeyEventListener {
	/**
	 * 日志输出标签
	 */
	private static final String LOG_TAG = WFocusCursorLayer.class.getSimpleName();

	/**
	 * 布局参数
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams { 
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
		
		public LayoutParams(int width, int height) {
			super(width, height);
		}
		
		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}
		
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	/**
	 * 选择器，静态图
	 */
	private static class StaticCursorView extends View {
		private float mBorderSize;
		private int mBorderColor;
		private float mShadowRadius;
		private int mShadowColor;
		
		private Paint mPaint = null;

		private Rect mBounds = null;
		
		public StaticCursorView(Context context) {
			super(context);
			init(context, null);
		}
		
		public StaticCursorView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context, attrs);
		}
		
		public StaticCursorView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context, attrs);
		}
		
		private void init(Context context, AttributeSet attrs) {
			// Software rendering lets setShadowLayer affect the filled rectangle; hardware
			// rendering ignores shadows on shapes other than text before API 28.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
			// The border size is given in dp and converted to pixels (2 at density 2.0 gives a 4
			// px stroke). The shadow radius is used unscaled, and -1 means it is computed at draw
			// time.
			float density = getResources().getDisplayMetrics().density;

			float borderSize = 2.0f;
			int borderColor = 0xFFFFFFFF;
			float shadowRadius = -1.0f;
			int shadowColor = 0xff000000;
			
			if (attrs != null) {
				// These are the attrs passed in by the layer, so the cursor is styled by the
				// layer's XML; any attribute left out keeps the default above.
				TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WFocusCursorLayer);
				borderSize = arr.getFloat(R.styleable.WFocusCursorLayer_cursorlayer_borderSize, borderSize);
				borderColor = arr.getColor(R.styleable.WFocusCursorLayer_cursorlayer_borderColor, borderColor);
				shadowRadius = arr.getFloat(R.styleable.WFocusCursorLayer_cursorlayer_shadowRadius, shadowRadius);
				shadowColor = arr.getColor(R.styleable.WFocusCursorLayer_cursorlayer_shadowColor, shadowColor);
				arr.recycle();
			}
			
			mBorderSize = borderSize * density;
			mBorderColor = borderColor;
			mShadowRadius = shadowRadius;
			mShadowColor = shadowColor;

			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStrokeWidth(mBorderSize);
			mBounds = new Rect();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// A negative radius is replaced once, on the first draw, by 20% of the shorter side of
			// the bounds and then kept; bounds of 300 x 200 give 40.
			if (mShadowRadius < 0) {
				mShadowRadius = Math.min(mBounds.width(), mBounds.height()) * 0.2f;
			}
			
			// The opaque black fill only carries the shadow. The border is then stroked over its
			// edges with the shadow cleared.
			mPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
			// 1. 画阴影
			mPaint.setColor(0xff000000);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(mBounds, mPaint);
			// 2. 画边框
			mPaint.clearShadowLayer();
			mPaint.setColor(mBorderColor);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(mBounds, mPaint);
		}
		
		/**
		 * 设置可以获得焦点的View绘制的边框
		 * @param dl 边框左侧偏移
		 * @param dt 边框顶部偏移
		 * @param width 边框宽度
		 * @param height 边框高度
		 */
		void setFocusViewBounds(int dl, int dt, int width, int height) {
			// Grows the rectangle by one border width and shifts it back by half, so the stroke
			// sits just outside the area. For example, border 4 and width 100 at dl 0 give left -2
			// and right 102.
			mBounds.set(0, 0, ((int)mBorderSize) + width, ((int)mBorderSize) + height);
			mBounds.offset(dl - (int)mBorderSize / 2, dt - (int)mBorderSize / 2);
		}
	}
	
	/**
	 * 默认差值器
	 */
	private static class DefaultInterpolator extends AccelerateDecelerateInterpolator {
		/**
		 * A one-shot flag: onResume sets it, and it is cleared when used or by onPause.
		 */
		boolean willBringToFront = false;
		private View mView;
		
		DefaultInterpolator(View view) {
			mView = view;
		}
		
		@Override
		public float getInterpolation(float input) {
			// This runs on each frame, so it works as a frame hook: past the midpoint the layer is
			// brought to the front once, and the flag is cleared.
			if (input > 0.5 && willBringToFront) {
				willBringToFront = false;
				mView.bringToFront();
			}

			return super.getInterpolation(input);
		}
	}

	private StaticCursorView mCursorView = null;
	private DefaultInterpolator mInterpolator = null;

	public WFocusCursorLayer(Context context) {
		super(context);
		init(context, null);
	}
	
	public WFocusCursorLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public WFocusCursorLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Disabling clipping lets the cursor, which is laid out larger than the layer, draw past
		// the layer's edges.
		setClipChildren(false);
		setClipToPadding(false);
		getManager().setOnFocusableNodeKeyEventListener(this);
		
		// The cursor starts transparent until onResume fades it in. As a real child it would
		// affect measuring, so onMeasure skips it.
		mCursorView = new StaticCursorView(context, attrs);
		mCursorView.setAlpha(0f);
		addView(mCursorView);
		
		mInterpolator = new DefaultInterpolator(this);
		// The animate() call returns the same ViewPropertyAnimator on every call, so this
		// interpolator also applies to every later scale animation of the layer.
		animate().setInterpolator(mInterpolator);
	}

	@Override
	public void onResume() {
		mInterpolator.willBringToFront = true;
		animate().scaleX(1.3f).scaleY(1.3f).start();
		if (mCursorView != null) {
			mCursorView.animate().alpha(1f).start();
		}
	}
	
	@Override
	public void onPause() {
		mInterpolator.willBringToFront = false;
		animate().scaleX(1f).scaleY(1f).start();
		if (mCursorView != null) {
			mCursorView.animate().alpha(0f).start();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxChildWidth = 0;
		int maxChildHeight = 0;
		
		final int n = getChildCount();
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			// The layer's size is the largest child plus its margins, plus padding. Children of
			// 100 x 50 with 10 px margins on every side and 80 x 80 without margins give 120 x
			// 100.
			if (child == mCursorView) continue;
			
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// This cast relies on every child having this class's LayoutParams, which
			// checkLayoutParams enforces when children are added.
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			
			childWidth += lp.leftMargin + lp.rightMargin;
			childHeight += lp.topMargin + lp.bottomMargin;
			
			maxChildWidth = Math.max(maxChildWidth, childWidth);
			maxChildHeight = Math.max(maxChildHeight, childHeight);
		}

		setMeasuredDimension(getPaddingLeft() + maxChildWidth + getPaddingRight(),
				getPaddingTop() + maxChildHeight + getPaddingBottom());
		
		// The cursor is measured exactly 100 px larger than the layer in each dimension.
		if (mCursorView != null) {
			mCursorView.measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth() + 100, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() + 100, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int n = getChildCount();
		final int childRight = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		final int childBottom = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			
			// Every child is centered, the cursor included. With no padding, the cursor's left
			// edge comes out at -50. setFocusViewBounds then receives 50, which lines the
			// rectangle in the cursor's own coordinates up with the layer's area.
			int childLeft = getPaddingLeft() + (childRight - childWidth) / 2;
			int childTop = getPaddingTop() + (childBottom - childHeight) / 2;
			
			child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
			
			if (child == mCursorView) {
				if (mCursorView != null) {
					mCursorView.setFocusViewBounds(-childLeft, -childTop, getMeasuredWidth(), getMeasuredHeight());
				}
			}
		}
	}
	
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Parameters of any other type fail this check, and the platform converts them through
		// generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
		return super.checkLayoutParams(p) && p instanceof LayoutParams;
	}

	@Override
	public boolean onFocusableNodeDispatchKeyEvent(KeyEvent event) {
		// Every key hook returns false, so events always pass on; down and up only switch the
		// press scale between 1.2 and 1.3.
		return false;
	}

	@Override
	public boolean onFocusableNodeKeyDown(KeyEvent event) {
		animate().scaleX(1.2f).scaleY(1.2f).start();
		return false;
	}

	@Override
	public boolean onFocusableNodeKeyUp(KeyEvent event) {
		animate().scaleX(1.3f).scaleY(1.3f).start();
		return false;
	}

	@Override
	public FocusableNode focusNext(int direction) {
		return getManager().focusNext(direction);
	}
}
