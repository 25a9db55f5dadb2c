/*
 * A FrameLayout that sits at the top of a tree of focusable nodes and hands the focus bookkeeping
 * to a FocusableNodeManagerImpl it creates during construction. Window focus changes drive the
 * manager's lifecycle. Gaining focus restores any saved state, then starts the manager and focuses
 * it. Losing focus saves state, then blurs and stops it. D-pad presses become focus-search
 * directions, limited to one search per 100 ms by a delayed handler message. Every key event then
 * goes to the manager's dispatch, then to pressKey/releaseKey, then to the FrameLayout, and
 * finally setViewFocus runs.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;

import java.lang.ref.WeakReference;

public class WRootLayout extends FrameLayout implements FocusableNode,
		FocusableNodeLifecycle {

	private static final String LOG_TAG = WRootLayout.class.getSimpleName();

	/**
	 * A pending message with this code in the handler queue marks the throttle window; its payload
	 * is never read.
	 */
	private static final int MSG_SEARCH_NEXT_FOCUS_WAITING = 1;

	private FocusableNodeManager mManager = null;
	/**
	 * Snapshot from performSaveState taken on each loss of window focus and replayed on each
	 * regain; null until focus has been lost once.
	 */
	private Parcelable mSavedState = null;
	/**
	 * Holds the layout weakly so that a pending delayed message does not keep the view reachable;
	 * once the layout is collected, delivered messages are ignored.
	 */
	private static class WeakHandler extends Handler {

		WeakReference<WRootLayout> mLayout = null;

		WeakHandler(WRootLayout layout) {
			mLayout = new WeakReference<WRootLayout>(layout);
		}

		public void handleMessage(Message msg) {
			WRootLayout layout = mLayout.get();
			if (layout != null) {
				switch (msg.what) {
				case MSG_SEARCH_NEXT_FOCUS_WAITING:
					// On delivery, any other queued copies are dropped so hasMessages returns
					// false and the next D-pad press may search again.
					this.removeMessages(MSG_SEARCH_NEXT_FOCUS_WAITING);
					break;
				default:
					break;
				}
			}
		}
	}

	private WeakHandler mHandler = null;

	public WRootLayout(Context context) {
		super(context);
		init(context, null);
	}

	public WRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WRootLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Every constructor ends here, so mManager exists before any attach, window focus or key
	 * callback dereferences it.
	 */
	private void init(Context context, AttributeSet attrs) {
		mHandler = new WeakHandler(this);
		mManager = new FocusableNodeManagerImpl();
		mManager.init(context, attrs);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus) {
        	// Saved state is replayed before performStart, and focus is requested only after the
        	// manager has started.
        	if (mSavedState != null) {
        		mManager.performRestoreState(mSavedState);
        	}
        	mManager.performStart();
        	mManager.requestFocus();
        	mManager.setViewFocus();
        }else {
        	// The snapshot is taken before requestBlur and performStop run.
        	mSavedState = mManager.performSaveState();
        	mManager.requestBlur();
        	mManager.performStop();
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Teardown reverses onAttachedToWindow: the window link is dropped first, then the node
		// binding.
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

	@Override
	protected Parcelable onSaveInstanceState() {
		// Only the FrameLayout's own state goes through the instance-state bundle; the manager's
		// state travels through mSavedState instead.
		return super.onSaveInstanceState();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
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
	 * The root claims no key events for itself.
	 */
	public boolean onFocusableNodeKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if ((keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The outer condition admits only the four D-pad codes, so one case always replaces
			// this -1.
			int direction = -1;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				direction = View.FOCUS_UP;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				direction = View.FOCUS_DOWN;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				direction = View.FOCUS_LEFT;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				direction = View.FOCUS_RIGHT;
				break;
			}
			// Throttle focus searches while a previous search is still pending
			if (!mHandler.hasMessages(MSG_SEARCH_NEXT_FOCUS_WAITING)) {
				mManager.searchNextFocusableNode(direction);

				// Example: presses at 0, 50 and 120 ms search at 0, skip at 50 while the message
				// is pending, and search again at 120 after it was delivered at 100.
				mHandler.sendEmptyMessageDelayed(
						MSG_SEARCH_NEXT_FOCUS_WAITING, 100);
			}
		}
		// D-pad events already used for a search still reach the manager here, so one press can
		// both move focus and be handled as a key.
		boolean result = mManager.dispatchKeyEvent(event);
		if (!result) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				result = mManager.pressKey(event);
				break;
			case KeyEvent.ACTION_UP:
				result = mManager.releaseKey(event);
				break;
			default:
				break;
			}

		}
		
		// Ordinary FrameLayout dispatch to child views happens only when the manager has not
		// consumed the event.
		if (!result) {
			if (super.dispatchKeyEvent(event)) {
				result = true;
			}else {
				result = false;
			}
		}
		// Runs after every key event, whichever stage handled it.
		mManager.setViewFocus();
		return result;
	}

	/**
	 * The FocusableNodeLifecycle callbacks do nothing for the root; onSaveState returns null.
	 */
	@Override
	public void onAttached() {

	}

	@Override
	public void onDetached() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onFocus() {

	}

	@Override
	public void onBlur() {

	}

	@Override
	public Parcelable onSaveState() {
		return null;
	}

	@Override
	public void onRestoreState(Parcelable state) {

	}

	@Override
	public FocusableNode focusNext(int direction) {
		return getManager().focusNext(direction);
	}
}
