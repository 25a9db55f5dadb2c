/*
 * A LinearLayout that keeps its own array of children and answers getChildAt and getChildCount
 * from it, so every caller of those methods sees this mirror. Each add, attach, remove and detach
 * override updates the array first and then hands the same view to the superclass. The ranged
 * overrides copy the affected views out before the array shifts. The layout also acts as a focus
 * node: a FocusableNodeManagerImpl is created in init, bound to this view on attach, released on
 * detach, and asked for the parent, root and next focus, while the node's own lifecycle callbacks
 * do nothing.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrerel.kit.widget.internal.FocusableNode;
import com.velrerel.kit.widget.internal.FocusableNodeLifecycle;
import com.velrerel.kit.widget.internal.FocusableNodeManager;
import com.velrerel.kit.widget.internal.FocusableNodeManagerImpl;

import java.util.Arrays;

public class WLinearLayout extends LinearLayout implements FocusableNode, FocusableNodeLifecycle {

    private static final String LOG_TAG = WLinearLayout.class.getSimpleName();

    private FocusableNodeManager mManager = null;
    /**
     * Mirror of the child list; only the first mChildrenCount slots count as children, and the
     * rest is spare capacity.
     */
    private View[] mChildren = null;
    private int mChildrenCount = 0;

    /**
     * The minimum amount to grow the arrays by at a time.
     */
    private static final int ARRAY_CAPACITY_INCREMENT = 12;

    /**
     * The size of the arrays when first created. The above increment is used to grow the array each
     * time the buffer is asked to grow.
     */
    private static final int ARRAY_INITIAL_CAPACITY = 12;

    public WLinearLayout(Context context) {
        super(context);

        init(context, null);
    }

    public WLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public WLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Starts with room for 12 children; addInArray grows the array by 12 slots each time it
        // fills.
        mChildren = new View[ARRAY_INITIAL_CAPACITY];
        mChildrenCount = 0;

        // Each layout owns a fresh manager, and init hands it the attributes before the view is
        // attached.
        mManager = new FocusableNodeManagerImpl();
        mManager.init(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Reverse of the attach order: the window link is dropped before the manager releases this
        // node.
        mManager.detacheFromWindow();
        mManager.detach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The node is bound first, so attacheToWindow runs with this view already known to the
        // manager.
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
        // Delegates to the manager and returns whatever node it picks for the direction.
        return getManager().focusNext(direction);
    }

    @Override
    public View getChildAt(int index) {
        // Answers from the mirror array; indexes outside 0..count-1 return null instead of
        // throwing.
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
        // Each add path records the child at the same index first, so the mirror follows the order
        // the superclass holds; a negative index appends.
        addInArray(child, index);

        super.attachViewToParent(child, index, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addInArray(child, index);

        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index,
                                      ViewGroup.LayoutParams params, boolean preventRequestLayout) {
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
        removeFromArray(indexOfInnerChild(child));

        super.detachViewFromParent(child);
    }

    @Override
    protected void detachViewFromParent(int index) {
        // The child is looked up before removal, because removeFromArray shifts later children
        // down into this index.
        View child = getChildAt(index);
        removeFromArray(index);

        super.detachViewFromParent(child);
    }

    @Override
    protected void detachViewsFromParent(int start, int count) {
        // Copies the views out before removeFromArray shifts and nulls their slots; the end is
        // clamped to the current child count.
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
        // If the superclass clears through removeAllViewsInLayout, that override runs too;
        // removeAllFromArray returns at once on an empty array, so the second clear changes
        // nothing.
        removeAllFromArray();

        super.removeAllViews();
    }

    @Override
    public void removeViewAt(int index) {
        View child = getChildAt(index);
        removeFromArray(index);

        // The removal is passed to the superclass by view rather than by index.
        super.removeView(child);
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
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

    // utility method
    private void addInArray(View child, int index) {
        // Inserts the child at the index and shifts later children right by one. With 12 children
        // in a 12-slot array, index 3 allocates 24 slots, copies slots 0-2 unchanged and slots
        // 3-11 to 4-12, puts the child in slot 3 and sets the count to 13. An index above the
        // count throws IndexOutOfBoundsException.
        View[] children = mChildren;
        final int count = mChildrenCount;
        final int size = children.length;
        if (index < 0) {
            index = count;
        }

        if (index == count) {
            if (size == count) {
                mChildren = new View[size + ARRAY_CAPACITY_INCREMENT];
                System.arraycopy(children, 0, mChildren, 0, size);
                children = mChildren;
            }
            children[mChildrenCount++] = child;
        } else if (index < count) {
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
            throw new IndexOutOfBoundsException("index=" + index + " count=" + count);
        }
    }

    /**
     * Linear search by identity; returns -1 for a view that is not a child, and removeFromArray
     * treats -1 as a no-op.
     */
    private int indexOfInnerChild(View child) {
        final int count = mChildrenCount;
        final View[] children = mChildren;

        for (int i = 0; i < count; i++) {
            if (children[i] == child) {
                return i;
            }
        }

        return -1;
    }

    private void removeFromArray(int index) {
        final View[] children = mChildren;
        final int count = mChildrenCount;
        // -1 (a view that is not a child) changes nothing. Removing the last slot needs no shift;
        // other in-range indexes shift the tail left by one and null the freed slot.
        if (index < 0) {
            return;
        } else if (index == count - 1) {
            children[--mChildrenCount] = null;
        } else if (index < count) {
            System.arraycopy(children, index + 1, children, index, count - index - 1);
            children[--mChildrenCount] = null;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Removes up to count views starting at start, clamping start to 0 and the end to the child
     * count. With 5 children, start 1 and count 2, slots 3-4 move to 1-2, slots 3-4 are nulled and
     * the count drops to 3. When the range runs to the end, nothing is shifted and only the count
     * drops.
     */
    private void removeFromArray(int start, int count) {
        final View[] children = mChildren;
        final int childrenCount = mChildrenCount;

        start = Math.max(0, start);
        final int end = Math.min(childrenCount, start + count);

        if (start == end) {
            return;
        }

        if (end != childrenCount) {
            System.arraycopy(children, end, children, start, childrenCount - end);
            for (int i = childrenCount - (end - start); i < childrenCount; i++) {
                children[i] = null;
            }
        }

        mChildrenCount -= (end - start);
    }

    private void removeAllFromArray() {
        if (mChildrenCount == 0) {
            return;
        }
        final int count = mChildrenCount;
        final View[] children = mChildren;
        // The count is zeroed first, then every used slot is nulled, so the array keeps no
        // references to removed views.
        mChildrenCount = 0;
        for (int i = count - 1; i >= 0; i--) {
            children[i] = null;
        }
    }
}
