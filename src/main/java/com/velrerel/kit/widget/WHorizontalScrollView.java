/*
 * A HorizontalScrollView that takes any number of children by placing them in one horizontal
 * LinearLayout it adds to itself in init, and that also acts as a node in a focus-node tree run by
 * a FocusableNodeManagerImpl. Every addView overload lets only the wrapper reach the scroll view
 * and sends other children into the wrapper, converting their params to LinearLayout.LayoutParams.
 * Window attach and detach drive the manager, and the manager's focus-change callback scrolls by
 * the gap between the focused node and this view's horizontal center.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velrerel.kit.widget.internal.FocusFinder;
import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;
import com.velrerel.kit.widget.internal.OnFocusableNodeChangedListener;

public class WHorizontalScrollView extends HorizontalScrollView implements 
        FocusableNode, FocusableNodeLifecycle, OnFocusableNodeChangedListener {
    
    private FocusableNodeManager mManager = null;
    /**
     * Filled by FocusFinder.computeFocusableNodeGravity on each focus change; index 0 is compared
     * with this view's horizontal center.
     */
    private int[] mCurrentNodeGravity = new int[2];
    private LinearLayout mWrapperLayout = null;
    /**
     * Handed to the same call; kept as a field so no Rect is allocated per focus change.
     */
    private Rect mVisibleRect = new Rect();
    
    //constructors
    public WHorizontalScrollView(Context context) {
        super(context);
        init(context, null);
    }
    
    public WHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public WHorizontalScrollView(Context context, AttributeSet attrs, 
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**
     * Registers this view as the manager's change listener, then adds the wrapper through
     * super.addView, which still reaches the overloads below, where the identity check keeps the
     * wrapper out of itself.
     */
    private void init(Context context, AttributeSet attrs) {
        mManager = new FocusableNodeManagerImpl();
        mManager.init(context, attrs);
        mManager.setOnFocusableNodeChangedListener(this);
        mWrapperLayout = new LinearLayout(context);
        mWrapperLayout.setOrientation(LinearLayout.HORIZONTAL);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mWrapperLayout.setLayoutParams(lp);
        super.addView(mWrapperLayout);
    }
    
    /**
     * Copies this view's height to the wrapper only when it is MATCH_PARENT or WRAP_CONTENT; an
     * exact pixel height leaves the wrapper unchanged.
     */
    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        final android.view.ViewGroup.LayoutParams lp = mWrapperLayout.
                getLayoutParams();
        if (lp != null) {
            final int height = params.height;
            if (lp.height != height && (height == LayoutParams.MATCH_PARENT 
                    || height == LayoutParams.WRAP_CONTENT)) {
                lp.height = height;
                mWrapperLayout.setLayoutParams(lp);
            }
        }
        super.setLayoutParams(params);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Runs in the reverse order of onAttachedToWindow: window detach first, then the node
        // detach.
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
    
    /**
     * The identity check is needed in every overload because ViewGroup's addView overloads call
     * one another; without it the wrapper would be passed to mWrapperLayout.addView, into itself.
     */
    @Override
    public void addView(View child) {
        if (child == mWrapperLayout) {
            super.addView(child);
        } else {
            final android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Params of another type are converted so the LinearLayout accepts them; null params
            // are left for the wrapper to supply defaults.
            if (lp != null && !(lp instanceof LinearLayout.LayoutParams)) {
                child.setLayoutParams(new LinearLayout.LayoutParams(lp));
            }
            mWrapperLayout.addView(child);
        }
    }
    
    @Override
    public void addView(View child, int index) {
        if (child == mWrapperLayout) {
            super.addView(child, index);
        } else {
            final android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp != null && !(lp instanceof LinearLayout.LayoutParams)) {
                child.setLayoutParams(new LinearLayout.LayoutParams(lp));
            }
            mWrapperLayout.addView(child, index);
        }
    }
    
    @Override
    public void addView(View child, int index,
            android.view.ViewGroup.LayoutParams params) {
        if (child == mWrapperLayout) {
            super.addView(child, index, params);
        } else {
            // Params already of LinearLayout type are used as given, others are converted.
            final android.view.ViewGroup.LayoutParams lp = (params 
                    instanceof LinearLayout.LayoutParams) ? params : 
                        new LinearLayout.LayoutParams(params);
            mWrapperLayout.addView(child, index, lp);
        }
    }
    
    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        if (child == mWrapperLayout) {
            super.addView(child, params);
        } else {
            final android.view.ViewGroup.LayoutParams lp = (params 
                    instanceof LinearLayout.LayoutParams) ? params : 
                        new LinearLayout.LayoutParams(params);
            mWrapperLayout.addView(child, lp);
        }
    }
    
    @Override
    public void addView(View child, int width, int height) {
        if (child == mWrapperLayout) {
            super.addView(child, width, height);
        } else {
            // The wrapper generates its own default params and applies the given width and height.
            mWrapperLayout.addView(child, width, height);
        }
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

    /**
     * The lifecycle callbacks and state restore do nothing, and onSaveState returns null, so no
     * state is kept.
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

    /**
     * Returns true only for the left and right D-pad key codes; the action is not checked, so both
     * down and up events count.
     */
    @Override
    public boolean onFocusableNodeKeyEvent(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT;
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
    
    /**
     * Example: with getLeft() 0 and getRight() 1000 the center is 500; a node at x 700 reached
     * with FOCUS_RIGHT gives a delta of 200 and a smooth scroll of 200 px, while the same node
     * reached with FOCUS_LEFT gives no scroll. Other directions never scroll.
     */
    @Override
    public void onFocusableNodeChanged(int direction, FocusableNode nextNode, 
            FocusableNode currentNode) {
        if (nextNode != null) {
            final int scrollViewCenterX = (getLeft() + getRight()) / 2;
            FocusFinder.computeFocusableNodeGravity(nextNode, mCurrentNodeGravity, 
                    mVisibleRect);
            final int scrollDelta = mCurrentNodeGravity[0] - scrollViewCenterX;
            final boolean scrollNeeded = direction == View.FOCUS_LEFT ? 
                    scrollDelta < 0 : (direction == View.FOCUS_RIGHT) ? 
                            scrollDelta > 0 : false;
            if (scrollNeeded) {
                smoothScrollBy(scrollDelta, 0);
            }
        }
    }

}
