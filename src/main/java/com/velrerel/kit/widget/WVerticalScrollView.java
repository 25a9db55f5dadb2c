/*
 * A ScrollView that joins the focusable-node tree and scrolls so the focused node moves toward its
 * vertical middle. A ScrollView holds one child, so init adds a vertical LinearLayout wrapper, and
 * each addView overload sends every other child into that wrapper, converting its layout params to
 * LinearLayout ones. The manager reports focus moves through onFocusableNodeChanged. That callback
 * finds the node's gravity point with FocusFinder and smooth-scrolls by its offset from the view's
 * midpoint, but only in the direction of travel. onResume recentres on the current node whatever
 * the direction.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velrerel.kit.widget.internal.FocusFinder;
import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;
import com.velrerel.kit.widget.internal.OnFocusableNodeChangedListener;

public class WVerticalScrollView extends ScrollView implements FocusableNode,
		FocusableNodeLifecycle, OnFocusableNodeChangedListener {

	private FocusableNodeManager mManager = null;
	/**
	 * Output buffer filled by FocusFinder.computeFocusableNodeGravity; only index 1, the vertical
	 * coordinate, is read. It is reused on every focus change.
	 */
	private int[] mCurrentNodeGravity = new int[2];
    private LinearLayout mWrapperLayout = null;
    /**
     * Scratch rectangle passed to the same gravity computation and reused across calls.
     */
    private Rect mVisibleRect = new Rect();
	public WVerticalScrollView(Context context) {
		super(context);
		init(context, null);
	}

	public WVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mManager = new FocusableNodeManagerImpl();
		mManager.init(context, attrs);
		// Registering itself makes focus moves inside this subtree call onFocusableNodeChanged,
		// which does the scrolling.
		mManager.setOnFocusableNodeChangedListener(this);
		
		// All children are placed into a vertical wrapper, since a ScrollView holds only one child
		mWrapperLayout = new LinearLayout(context);
		mWrapperLayout.setOrientation(LinearLayout.VERTICAL);
		// Starts as wrap_content in both directions; setLayoutParams may later widen it.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mWrapperLayout.setLayoutParams(lp);
		// Added through super so this is the ScrollView's single direct child.
		super.addView(mWrapperLayout);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Copies the scroll view's width to the wrapper only when it is match_parent or
		// wrap_content and differs; for example, MATCH_PARENT over a WRAP_CONTENT wrapper makes
		// the wrapper MATCH_PARENT, while an exact pixel width leaves it unchanged.
		ViewGroup.LayoutParams lp = mWrapperLayout.getLayoutParams();
		if (lp != null) {
			int lpWidth = params.width;
			if (lp.width != lpWidth && (lpWidth == LayoutParams.MATCH_PARENT || lpWidth == LayoutParams.WRAP_CONTENT)) {
				lp.width = lpWidth;
				mWrapperLayout.setLayoutParams(lp);
			}
		}
		super.setLayoutParams(params);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mManager.detacheFromWindow();
		mManager.detach();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mManager.attach(this);
		mManager.attacheToWindow();
	}
	@Override
	public void addView(View child) {
		// The wrapper itself goes to ScrollView; any other child is placed inside the wrapper
		// instead.
		if (child == mWrapperLayout) {
			super.addView(child);
		}else {
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Existing params that are not linear are copied into LinearLayout.LayoutParams,
			// keeping width and height; null params are left to the wrapper.
			if(lp != null && !(lp instanceof LinearLayout.LayoutParams)) {
				child.setLayoutParams(new LinearLayout.LayoutParams(lp));
			}
			mWrapperLayout.addView(child);
		}
	}

	@Override
	public void addView(View child, int index) {
		if (child == mWrapperLayout) {
			super.addView(child, index);
		}else {
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if(lp != null && !(lp instanceof LinearLayout.LayoutParams)) {
				child.setLayoutParams(new LinearLayout.LayoutParams(lp));
			}
			mWrapperLayout.addView(child, index);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child == mWrapperLayout) {
			super.addView(child, index, params);
		}else {
			// Params that arrive already linear are passed through untouched.
			if (!(params instanceof LinearLayout.LayoutParams)) {
				params = new LinearLayout.LayoutParams(params);
			}
			mWrapperLayout.addView(child, index, params);
		}
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (child == mWrapperLayout) {
			super.addView(child, params);
		}else {
			if (!(params instanceof LinearLayout.LayoutParams)) {
				params = new LinearLayout.LayoutParams(params);
			}
			mWrapperLayout.addView(child, params);
		}
	}

	@Override
	public void addView(View child, int width, int height) {
		if (child == mWrapperLayout) {
			super.addView(child, width, height);
		}else {
            // The raw sizes go to the wrapper, which builds the child's params itself.
            mWrapperLayout.addView(child, width, height);
		}
	}
	
	public FocusableNodeManager getManager() {
		return mManager;
	}

	public View getView() {
		return this;
	}

	public FocusableNode parentNode() {
		return mManager.getParentNode();
	}

	public FocusableNode rootNode() {
		return mManager.getRootNode();
	}

	public FocusableNodeLifecycle getLifecycle() {
		return this;
	}

	/**
	 * Claims only D-pad up and down; left and right are not claimed.
	 */
	public boolean onFocusableNodeKeyEvent(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
	}

	public void onAttached() {
	}

	public void onDetached() {
	}

	public void onStart() {
	}

	public void onStop() {
	}
    
	/**
	 * Recentres on the current node: the scroll equals its gravity y minus the midpoint of getTop
	 * and getBottom. For example, top 0, bottom 800 and y 650 scroll down by 250. With no current
	 * node, nothing scrolls.
	 */
	public void onResume() {
		FocusableNode node = getManager().findCurrentFocusableNode();
		if (node != null) {
			FocusFinder.computeFocusableNodeGravity(node, mCurrentNodeGravity, mVisibleRect);
			int scrollDelta = (getTop() + getBottom()) / 2;

            scrollDelta = mCurrentNodeGravity[1] - scrollDelta;
            smoothScrollBy(0, scrollDelta);
		}
	}

	public void onPause() {
	}

	public void onFocus() {
	}

	public void onBlur() {
	}

	public Parcelable onSaveState() {
		return null;
	}

	public void onRestoreState(Parcelable state) {
	}

	@Override
	public void onFocusableNodeChanged(int direction, FocusableNode currentNode, FocusableNode lastNode) {
		if (currentNode != null) {
			int scrollDelta = (getTop() + getBottom()) / 2;
			FocusFinder.computeFocusableNodeGravity(currentNode, mCurrentNodeGravity, mVisibleRect);
			scrollDelta = mCurrentNodeGravity[1] - scrollDelta;
			
			// Only scroll in the direction the focus moved
			if ((direction == View.FOCUS_UP && scrollDelta < 0) || (direction == View.FOCUS_DOWN && scrollDelta > 0)) {
				smoothScrollBy(0, scrollDelta);
			}
		}
	}

	public FocusableNode focusNext(int direction) {
		return getManager().focusNext(direction);
	}
}
