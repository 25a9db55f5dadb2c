/*
 * An abstract ViewGroup that joins the focusable-node tree by owning a FocusableNodeManagerImpl,
 * created in init from every constructor. The manager is bound to this group and then to the
 * window on attach, and unbound in the reverse order on detach. Tree queries and focusNext go
 * through it. Subclasses must still supply ViewGroup's onLayout. Key claiming, lifecycle callbacks
 * and saved state are empty defaults for them to override.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;

public abstract class WViewGroup extends ViewGroup implements FocusableNode,
		FocusableNodeLifecycle {
	private FocusableNodeManager mManager = null;

	public WViewGroup(Context context) {
		super(context);
		init(context, null);
	}

	public WViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Every constructor ends here, so mManager exists before any attach or tree query dereferences
	 * it.
	 */
	private void init(Context context, AttributeSet attrs) {
		mManager = new FocusableNodeManagerImpl();
		mManager.init(context, attrs);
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
		// The manager is bound to this node before it is told about the window.
		mManager.attach(this);
		mManager.attacheToWindow();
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
	 * Returns false for every key.
	 */
	public boolean onFocusableNodeKeyEvent(KeyEvent event) {
		return false;
	}

	public void onAttached() {

	}

	public void onDetached() {

	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void onResume() {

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

	/**
	 * Delegates to the manager, which picks the next node in the given direction.
	 */
	public FocusableNode focusNext(int direction) {
		return getManager().focusNext(direction);
	}

}
