/*
 * A RelativeLayout that acts as a focus node, with the same manager wiring as WLinearLayout but
 * the stock child list. init creates a FocusableNodeManagerImpl and passes it the XML attributes.
 * Attaching to a window binds this view and then notifies the manager, and detaching undoes both
 * steps in reverse order. Parent, root and next-focus queries go through the manager, while the
 * node's own lifecycle callbacks are empty and key events are left unhandled.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;

public class WRelativeLayout extends RelativeLayout implements FocusableNode, FocusableNodeLifecycle {

    private static final String LOG_TAG = WRelativeLayout.class.getSimpleName();

    private FocusableNodeManager mManager = null;

    public WRelativeLayout(Context context) {
        super(context);

        init(context, null);
    }

    public WRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public WRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mManager = new FocusableNodeManagerImpl();
        mManager.init(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The window link is dropped before the node is released, mirroring onAttachedToWindow.
        mManager.detacheFromWindow();
        mManager.detach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Binding comes first, so the manager knows this view when it is told the view is on a
        // window.
        mManager.attach(this);
        mManager.attacheToWindow();
    }

    @Override
    public FocusableNodeManager getManager() {
        return mManager;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public FocusableNode parentNode() {
        return mManager.getParentNode();
    }

    @Override
    public FocusableNode rootNode() {
        return mManager.getRootNode();
    }

    @Override
    public FocusableNodeLifecycle getLifecycle() {
        return this;
    }

    @Override
    public boolean onFocusableNodeKeyEvent(KeyEvent event) {
        return false;
    }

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
        // Delegates to the manager and returns the node it picks for the direction.
        return getManager().focusNext(direction);
    }
}
