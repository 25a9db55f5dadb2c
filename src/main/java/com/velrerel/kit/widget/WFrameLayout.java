/*
 * Makes a FrameLayout a focus node whose work is delegated to a FocusableNodeManagerImpl built in
 * init from the constructor's attributes. The view registers with the manager when it is attached
 * to a window and unregisters when it is detached, while parent, root and next-focus queries go
 * straight to the manager. Its lifecycle callbacks do nothing, it saves no state and it leaves
 * every key event unhandled.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;

public class WFrameLayout extends FrameLayout implements FocusableNode, FocusableNodeLifecycle {

    private static final String LOG_TAG = WFrameLayout.class.getSimpleName();

    private FocusableNodeManager mManager = null;

    // =========================================================================
    // Constructor
    // =========================================================================

    public WFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public WFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors end here, so the manager exists before the view can be attached;
     * attrs is null for the code-only constructor.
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
        // attach(this) binds this node before attacheToWindow runs; onDetachedFromWindow undoes
        // the two steps in the opposite order.
        mManager.attach(this);
        mManager.attacheToWindow();
    }

    // =========================================================================
    // Focus
    // =========================================================================

    @Override
    public FocusableNodeManager getManager() {
        return mManager;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public FocusableNodeLifecycle getLifecycle() {
        return this;
    }

    @Override
    public FocusableNode parentNode() {
        // Parent and root are not looked up in the view tree here but asked of the manager.
        return mManager.getParentNode();
    }

    @Override
    public FocusableNode rootNode() {
        return mManager.getRootNode();
    }

    @Override
    public FocusableNode focusNext(int direction) {
        // Goes through getManager(), so the node returned is whatever the manager picks for the
        // given direction.
        return getManager().focusNext(direction);
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    public void onAttached() {}

    @Override
    public void onDetached() {}

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onFocus() {}

    @Override
    public void onBlur() {}

    @Override
    public Parcelable onSaveState() {
        // Returns null because this node keeps no state of its own, and onRestoreState ignores
        // whatever it receives.
        return null;
    }

    @Override
    public void onRestoreState(Parcelable state) {}

    // =========================================================================
    // Key
    // =========================================================================

    @Override
    public boolean onFocusableNodeKeyEvent(KeyEvent event) {
        // Returning false reports the key event as not handled by this node.
        return false;
    }
}
