/*
 * Makes a GridLayout a focus node in the same way as WFrameLayout, delegating to a
 * FocusableNodeManagerImpl, and also keeps its own array of children that getChildAt and
 * getChildCount answer from. Every add, attach, detach and remove override first updates that
 * array through addInArray, removeFromArray or removeAllFromArray and then calls the GridLayout
 * version, so both lists change together. The array starts with room for 12 views and grows by 12
 * whenever it is full.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;

import java.util.Arrays;

public class WGridLayout extends GridLayout implements FocusableNode, FocusableNodeLifecycle {

    private static final int ARRAY_INITIAL_CAPACITY = 12;
    private static final int ARRAY_CAPACITY_INCREMENT = 12;

    private FocusableNodeManager mManager = null;

    /**
     * Only the first mChildrenCount slots hold children; the rest is spare capacity.
     */
    private View[] mChildren = null;
    private int mChildrenCount = 0;

    // =========================================================================
    // Constructor
    // =========================================================================

    public WGridLayout(Context context) {
        super(context);
        init(context, null);
    }

    public WGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mChildren = new View[ARRAY_INITIAL_CAPACITY];
        mChildrenCount = 0;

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
    public FocusableNodeLifecycle getLifecycle() {
        return this;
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
    public FocusableNode focusNext(int direction) {
        return getManager().focusNext(direction);
    }

    @Override
    public boolean onFocusableNodeKeyEvent(KeyEvent event) {
        return false;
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
        return null;
    }

    @Override
    public void onRestoreState(Parcelable state) {}

    // =========================================================================
    // Child
    // =========================================================================

    @Override
    public View getChildAt(int index) {

        // Answers from the mirror array; an index outside 0..count-1 gives null instead of an
        // exception.
        if (index >= 0 && index < mChildrenCount) {
            return mChildren[index];
        }
        return null;
    }

    @Override
    public int getChildCount() {
        return mChildrenCount;
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        // Each add path records the child at the same index it passes on, so a later removal by
        // index finds the same view.
        addInArray(child, index);
        super.attachViewToParent(child, index, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addInArray(child, index);
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        addInArray(child, index);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    protected void detachAllViewsFromParent() {
        removeAllFromArray();
        super.detachAllViewsFromParent();
    }

    @Override
    protected void detachViewFromParent(View child) {
        // A view not in the array gives -1, which leaves the array as it is; super then throws.
        removeFromArray(indexOfInnerChild(child));
        super.detachViewFromParent(child);
    }

    @Override
    protected void detachViewFromParent(int index) {
        // The view is looked up before removeFromArray, because afterwards the same index names
        // the next child.
        View child = getChildAt(index);
        removeFromArray(index);
        super.detachViewFromParent(child);
    }

    @Override
    protected void detachViewsFromParent(int start, int count) {
        // The views in the range are copied out before the array is compacted and then detached
        // one by one by reference; the end is capped at the child count, so start 2 and count 10
        // with 5 children take 3 views.
        View[] children = Arrays.copyOfRange(mChildren, start, Math.min(start + count, mChildrenCount));
        removeFromArray(start, count);
        for (View child : children) {
            super.detachViewFromParent(child);
        }
    }

    @Override
    public void removeView(View view) {
        removeFromArray(indexOfInnerChild(view));
        super.removeView(view);
    }

    @Override
    public void removeAllViews() {
        removeAllFromArray();
        super.removeAllViews();
    }

    @Override
    public void removeViewAt(int index) {
        View child = getChildAt(index);
        removeFromArray(index);
        super.removeView(child);
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        // Follows the same copy-then-compact order as detachViewsFromParent, but each view goes
        // through removeViewInLayout.
        View[] children = Arrays.copyOfRange(mChildren, start, Math.min(start + count, mChildrenCount));
        removeFromArray(start, count);
        for (View child : children) {
            super.removeViewInLayout(child);
        }
    }

    @Override
    public void removeViews(int start, int count) {
        View[] children = Arrays.copyOfRange(mChildren, start, Math.min(start + count, mChildrenCount));
        removeFromArray(start, count);
        for (View child : children) {
            super.removeView(child);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        removeFromArray(indexOfInnerChild(view));
        super.removeViewInLayout(view);
    }

    @Override
    public void removeAllViewsInLayout() {
        removeAllFromArray();
        super.removeAllViewsInLayout();
    }

    private void addInArray(View child, int index) {

        View[] children = mChildren;
        int count = mChildrenCount;
        int size = children.length;
        // A negative index means append, as it does in ViewGroup.addView.
        if (index < 0) {
            index = count;
        }
        if (index == count) {
            // When the array is full it grows by 12 (12 slots become 24) and the old contents are
            // copied across.
            if (size == count) {
                mChildren = new View[size + ARRAY_CAPACITY_INCREMENT];
                System.arraycopy(children, 0, mChildren, 0, size);
                children = mChildren;
            }

            children[mChildrenCount++] = child;
        } else if (index < count) {
            // Inserting into a full array fills the new array in one pass: with 12 children and
            // index 5, slots 0..4 stay, 5..11 move to 6..12, and the new view goes into slot 5.
            if (size == count) {
                mChildren = new View[size + ARRAY_CAPACITY_INCREMENT];
                System.arraycopy(children, 0, mChildren, 0, index);
                System.arraycopy(children, index, mChildren, index + 1, count - index);
                children = mChildren;
            } else {
                System.arraycopy(children, index, children, index + 1, count - index);
            }

            children[index] = child;
            mChildrenCount++;
        } else {
            // An index greater than count is rejected, with the index and count in the message.
            throw new IndexOutOfBoundsException("index=" + index + " count=" + count);
        }
    }

    private void removeFromArray(int index) {

        View[] children = mChildren;
        int count = mChildrenCount;
        // -1 (a view that is not a child) changes nothing. Removing the last child only clears its
        // slot. Any other index shifts the tail left, and the vacated end slot is nulled so no
        // stale reference remains.
        if (index < 0) {
            return;
        } else if (index == count - 1) {
            children[--mChildrenCount] = null;
        } else if (index < count) {
            System.arraycopy(children, index + 1, children, index, count - index - 1);
            children[--mChildrenCount] = null;
        } else {
            // Any index at or past the count throws.
            throw new IndexOutOfBoundsException();
        }
    }

    private void removeFromArray(int start, int count) {

        final View[] children = mChildren;
        final int childrenCount = mChildrenCount;

        // Clamps the range to the children present. With 10 children, start 3 and count 4 give end
        // 7: views 7..9 move to 3..5, slots 6..9 are cleared and the count drops to 6.
        start = Math.max(0, start);
        final int end = Math.min(childrenCount, start + count);

        if (start == end) {
            return;
        }

        // When the range reaches the end no shift is needed, and only the count is lowered.
        if (end != childrenCount) {
            System.arraycopy(children, end, children, start, childrenCount - end);

            for (int i = childrenCount - (end - start); i < childrenCount; i++) {
                children[i] = null;
            }
        }

        mChildrenCount -= (end - start);
    }

    private void removeAllFromArray() {
        if (mChildrenCount != 0) {
            final int count = mChildrenCount;
            final View[] children = mChildren;
            // The count is zeroed and each used slot is set to null.
            mChildrenCount = 0;

            for (int i = count - 1; i >= 0; i--) {
                children[i] = null;
            }
        }
    }

    private int indexOfInnerChild(View child) {

        // Compares by identity, not equals, and returns the first matching index or -1.
        int count = mChildrenCount;
        View[] children = mChildren;
        int index = -1;
        for (int i = 0; i < count; i++) {
            if (children[i] == child) {
                index = i;
                break;
            }
        }

        return index;
    }
}
