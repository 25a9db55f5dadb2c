/*
 * Drives one node of a tree of focusable nodes: its lifecycle state, its children and which child
 * currently holds focus. attach must come first, because it creates the FocusableNodeState that
 * most methods read. attacheToWindow then links the node to the nearest ancestor view that is
 * itself a FocusableNode and registers it as that node's child. Key events, clicks, focus and blur
 * are forwarded down the chain of currently focused children. Directional moves recurse into the
 * focused child first and fall back to FocusFinder among this node's own children. Lifecycle and
 * save/restore calls walk the whole subtree, with each child's saved state matched to it by list
 * index.
 */
package com.velrerel.kit.widget.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velrerel.kit.R;

import java.util.ArrayList;
import java.util.List;

public class FocusableNodeManagerImpl implements FocusableNodeManager {
    /**
     * View.NO_ID marks a direction with no declared neighbour; hasNextFocus compares against it.
     */
    private static final int NEXT_FOCUS_NONE = View.NO_ID;

    private View mView = null;

    private FocusableNode mNode = null;

    /**
     * Created lazily by addNode; null means no children, for which getNodeCount reports 0. The
     * list order defines the indexes stored in saved state.
     */
    private List<FocusableNode> mChildren = null;

    private FocusableNode mParent = null;

    /**
     * Either the parent's root or, when no FocusableNode ancestor exists, this node itself;
     * focusNext starts every search here.
     */
    private FocusableNode mRoot = null;

    /**
     * The child that receives forwarded keys, clicks and searches. requestBlur sets it to null,
     * and it is rebuilt later from the saved child index.
     */
    private FocusableNode mCurrentFocusedNode = null;
    
    private FocusableNodeState mNodeState = null;

    private OnFocusableNodeKeyEventListener mKeyEventListener = null;
    
    private OnFocusableNodeChangedListener mFocusableNodeChangedListener = null;

    /**
     * Resource ids of declared neighbours per direction, read in init; FocusFinder prefers a child
     * with a matching view id over geometry.
     */
    private int mNextFocusLeft = NEXT_FOCUS_NONE;
    private int mNextFocusUp = NEXT_FOCUS_NONE;
    private int mNextFocusRight = NEXT_FOCUS_NONE;
    private int mNextFocusDown = NEXT_FOCUS_NONE;

    /**
     * Without attrs all four neighbours stay NEXT_FOCUS_NONE; attributes that are absent also fall
     * back to it. The TypedArray is recycled once the ids are copied.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WFocusableNode);
            mNextFocusLeft = a.getResourceId(R.styleable.WFocusableNode_focusablenode_focusLeft, NEXT_FOCUS_NONE);
            mNextFocusUp = a.getResourceId(R.styleable.WFocusableNode_focusablenode_focusUp, NEXT_FOCUS_NONE);
            mNextFocusRight = a.getResourceId(R.styleable.WFocusableNode_focusablenode_focusRight, NEXT_FOCUS_NONE);
            mNextFocusDown = a.getResourceId(R.styleable.WFocusableNode_focusablenode_focusDown, NEXT_FOCUS_NONE);
            a.recycle();
        }
    }

    /**
     * Must run before start, resume, save or restore, because those read mNodeState. Turning off
     * child clipping lets children draw outside this view's bounds.
     */
    @Override
    public void attach(FocusableNode node) {
        mView = node.getView();
        mNode = node;
        mNodeState = new FocusableNodeState(node.getLifecycle());
        mNodeState.moveToState(FocusableNodeState.STATE_INITED);
        if (mView instanceof ViewGroup) {
            ((ViewGroup) mView).setClipChildren(false);
        }
    }

    /**
     * Only the state and view links are reset; the parent link stays until detacheFromWindow
     * clears it, so isAttached can still report true.
     */
    @Override
    public void detach() {
        mNodeState.moveToState(FocusableNodeState.STATE_NEW);
        mView = null;
        mNode = null;
    }

    /**
     * Only moves upward, so a node that is already resumed or focused keeps its state.
     */
    @Override
    public void start() {
        if (mNodeState.getCurrentLifecycle() < FocusableNodeState.STATE_STARTED) {
            mNodeState.moveToState(FocusableNodeState.STATE_STARTED);
        }
    }

    /**
     * Drops to STATE_INITED from whatever state the node is in, with no check.
     */
    @Override
    public void stop() {
        mNodeState.moveToState(FocusableNodeState.STATE_INITED);
    }

    /**
     * The view is made focusable before the state rises to STATE_RESUMED; a node already focused
     * is not lowered.
     */
    @Override
    public void resume() {
        if (mView != null) {
            mView.setFocusable(true);
        }
        if (mNodeState != null && mNodeState.getCurrentLifecycle() < FocusableNodeState.STATE_RESUMED) {
            mNodeState.moveToState(FocusableNodeState.STATE_RESUMED);
        }
    }
    
    /**
     * Always drops to STATE_STARTED, which also clears a focused state, and stops the view from
     * taking focus.
     */
    @Override
    public void pause() {
        if (mNodeState != null) {
            mNodeState.moveToState(FocusableNodeState.STATE_STARTED);
        }
        if (mView != null) {
            mView.setFocusable(false);
        }
    }

    /**
     * Marks this node focused before its children, then asks the view for focus. Each child has
     * requested focus for its own view before this view does.
     */
    @Override
    public void focus() {
        if (mNodeState != null) {
            mNodeState.moveToState(FocusableNodeState.STATE_FOCUSED);
        }
        int n = getNodeCount();
        for (int i = 0; i < n; i ++) {
            getNodeAt(i).getManager().focus();
        }
        if (mView != null) {
            mView.requestFocus();
        }
    }

    /**
     * Blurs children before this node, mirroring focus. The state falls back to STATE_RESUMED; the
     * view's focus is not touched.
     */
    @Override
    public void blur() {
        int n = getNodeCount();
        for (int i = 0; i < n; i++) {
            getNodeAt(i).getManager().blur();
        }
        if (mNodeState != null) {
            mNodeState.moveToState(FocusableNodeState.STATE_RESUMED);
        }
    }

    /**
     * The walk stops at the first FocusableNode ancestor, so nodes nest under their nearest
     * focusable ancestor even across plain views. If mView is null, neither mParent nor mRoot is
     * changed.
     */
    @Override
    public void attacheToWindow() {
        if (mView != null) {
            ViewParent parent = mView.getParent();
            while (parent != null) {
                if (parent instanceof FocusableNode) {
                    mParent = (FocusableNode) parent;
                    mRoot = mParent.rootNode();
                    mParent.getManager().addNode(mNode);
                    break;
                }
                parent = parent.getParent();
            }

            if (mParent == null) {
                mRoot = mNode;
            }
        }
    }

    /**
     * A root node has no parent, so it keeps its own mRoot here.
     */
    @Override
    public void detacheFromWindow() {
        if (mParent != null) {
            mParent.getManager().removeNode(mNode);
            mParent = null;
            mRoot = null;
        }
    }

    /**
     * Tries the listener, then the node itself, then the focused child recursively; the first
     * handler that returns true stops the chain.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        if (mKeyEventListener != null) {
            consumed = mKeyEventListener.onFocusableNodeDispatchKeyEvent(event);
        }

        if (!consumed) {
            consumed = mNode == null ? false : mNode.onFocusableNodeKeyEvent(event);
        }

        if (!consumed) {
            consumed = mCurrentFocusedNode == null ? false : mCurrentFocusedNode.getManager().dispatchKeyEvent(event);
        }

        return consumed;
    }

    /**
     * Unlike dispatchKeyEvent, the node itself is never consulted, only the listener and then the
     * focused child chain.
     */
    @Override
    public boolean pressKey(KeyEvent event) {
        boolean consumed = false;
        if (mKeyEventListener != null) {
            consumed = mKeyEventListener.onFocusableNodeKeyDown(event);
        }

        if (!consumed) {
            consumed = mCurrentFocusedNode == null ? false : mCurrentFocusedNode.getManager().pressKey(event);
        }

        return consumed;
    }

    @Override
    public boolean releaseKey(KeyEvent event) {
        boolean consumed = false;
        if (mKeyEventListener != null) {
            consumed = mKeyEventListener.onFocusableNodeKeyUp(event);
        }

        if (!consumed) {
            consumed = mCurrentFocusedNode == null ? false : mCurrentFocusedNode.getManager().releaseKey(event);
        }

        return consumed;
    }

    /**
     * The click reaches the deepest focused descendant. A node clicks its own view only when it
     * has no focused child and no children at all.
     */
    @Override
    public void performClick() {
        if (mCurrentFocusedNode != null) {
            mCurrentFocusedNode.getManager().performClick();
        } else {
            if (getNodeCount() == 0) {
                mView.performClick();
            }
        }
    }

    /**
     * Unlike performClick, a node with children but no focused child long-clicks its own view.
     */
    @Override
    public void performLongClick() {
        if (mCurrentFocusedNode != null) {
            mCurrentFocusedNode.getManager().performLongClick();
        } else {
            mView.performLongClick();
        }
    }

    /**
     * Only forwarded down the chain; the node at the end of the chain does nothing itself.
     */
    @Override
    public void performDoubleClick() {
        if (mCurrentFocusedNode != null) {
            mCurrentFocusedNode.getManager().performDoubleClick();
        }
    }

    /**
     * Saves only this node's state; performSaveState also gathers the children.
     */
    @Override
    public Parcelable saveState() {
        return mNodeState.saveState();
    }

    @Override
    public void restoreState(Parcelable savedState) {
        mNodeState.restoreState(savedState);
    }

    /**
     * Duplicates are ignored, so registering the same child twice leaves one entry. Children are
     * appended, which fixes their index for saved state.
     */
    @Override
    public void addNode(FocusableNode child) {
        if (!hasNode(child)) {
            if (mChildren == null) {
                mChildren = new ArrayList<FocusableNode>();
            }
            mChildren.add(child);
        }
    }

    @Override
    public void removeNode(FocusableNode child) {
        if (hasNode(child)) {
            mChildren.remove(child);
        }
    }

    private boolean hasNode(FocusableNode child) {
        return mChildren != null && mChildren.contains(child);
    }

    @Override
    public int getNodeCount() {
        return mChildren != null ? mChildren.size() : 0;
    }

    /**
     * Callers must keep i below getNodeCount; with no children mChildren is null and any call
     * fails.
     */
    @Override
    public FocusableNode getNodeAt(int i) {
        return mChildren.get(i);
    }

    @Override
    public FocusableNode getParentNode() {
        return mParent;
    }

    @Override
    public FocusableNode getRootNode() {
        return mRoot;
    }

    /**
     * Returns this node when focus moved somewhere inside its subtree, and null when nothing at
     * this level can take it, so the parent then tries its own children. A leaf always returns
     * null. A child that returns itself has handled the move internally, which is why next ==
     * mCurrentFocusedNode counts as success without a change here.
     */
    @Override
    public FocusableNode searchNextFocusableNode(int direction) {
        FocusableNode target = null;
        int n = getNodeCount();
        if (n > 0) {
            // Picks the child at the saved index. If that index is past the end, because a child
            // has left, the last child is used instead.
            if (mCurrentFocusedNode == null || !mCurrentFocusedNode.getManager().isAttached()) {
                // A saved index past the last child (one was detached) falls back to the last child.
                mCurrentFocusedNode = getNodeAt(Math.min(mNodeState.getState().currentFocusableItem, n - 1));
            }

            FocusableNode next = mCurrentFocusedNode.getManager().searchNextFocusableNode(direction);
            if (next == null) {
                // The focused child could not move inside itself, so its siblings under this node
                // are searched geometrically.
                next = FocusFinder.getInstance().findNextFocusableNode(this, mCurrentFocusedNode, direction);
            }
            if (mCurrentFocusedNode == next) {
                target = mNode;
            } else if (next != null){
                // The old child is blurred before the listener runs, and the listener sees the new
                // node before it is given focus.
                if (mCurrentFocusedNode != null) {
                    mCurrentFocusedNode.getManager().requestBlur();
                }
                
                if (mFocusableNodeChangedListener != null) {
                    mFocusableNodeChangedListener.onFocusableNodeChanged(direction, next, mCurrentFocusedNode);
                }
                
                next.getManager().requestFocus();
                mCurrentFocusedNode = next;

                // Records the new child's index so a later requestFocus or restore returns to it.
                for (int i = 0; i < n; i++) {
                    if (getNodeAt(i) == mCurrentFocusedNode) {
                        updateCurrentItemForState(i);
                        break;
                    }
                }
                target = mNode;
            }
        }
        return target;
    }

    /**
     * Follows attached focused children down to the deepest one. Otherwise it returns this node
     * when it is focused, or else the unattached focused child if there is one, or else this node.
     */
    @Override
    public FocusableNode findCurrentFocusableNode() {
        FocusableNode node;
        if (mCurrentFocusedNode != null && mCurrentFocusedNode.getManager().isAttached()) {
            node = mCurrentFocusedNode.getManager().findCurrentFocusableNode();
        } else {
            if (isFocused()) {
                node = mNode;
            } else {
                node = mCurrentFocusedNode != null ? mCurrentFocusedNode : mNode; 
            }
        }
        return node;
    }

    /**
     * When no attached child is focused, the child at the saved index is chosen, with an over-long
     * index clamped to the last child. A node with no children is the end of the chain: it calls
     * focus, which marks it focused and gives its view real focus. A node with children only
     * resumes and forwards, so its own state stays resumed.
     */
    @Override
    public void requestFocus() {
        boolean noFocusBefore = false;
        if (mCurrentFocusedNode == null || !mCurrentFocusedNode.getManager().isAttached()) {
            int n = getNodeCount();
            if (n > 0) {
                mCurrentFocusedNode = getNodeAt(Math.min(mNodeState.getState().currentFocusableItem, n - 1));
            } else {
                noFocusBefore = true;
            }
        }
        resume();
        
        if (mCurrentFocusedNode != null) {
            mCurrentFocusedNode.getManager().requestFocus();
        } 

        if (noFocusBefore) {
            focus();
        }
    }

    /**
     * Blurs down the focused chain, where only a childless node calls blur itself. Every node on
     * the way is then paused. Clearing mCurrentFocusedNode makes the next requestFocus pick the
     * child from the saved index.
     */
    @Override
    public void requestBlur() {
        if (mCurrentFocusedNode != null && mCurrentFocusedNode.getManager().isAttached()) {
            mCurrentFocusedNode.getManager().requestBlur();
        } else {
            if (getNodeCount() <= 0) {
                blur();
            }
        }
        pause();
        mCurrentFocusedNode = null;
    }

    /**
     * A node with an attached focused child is as focused as that child, so the answer comes from
     * the end of the chain.
     */
    @Override
    public boolean isFocused() {
        boolean focused = false;
        if (mCurrentFocusedNode != null && mCurrentFocusedNode.getManager().isAttached()) {
            focused = mCurrentFocusedNode.getManager().isFocused();
        } else {
            focused = mNodeState.getCurrentLifecycle() == FocusableNodeState.STATE_FOCUSED;
        }
        return focused;
    }

    /**
     * Start and resume run parent first, then children; stop and pause run children first, then
     * the parent.
     */
    @Override
    public void performStart() {
        start();
        int n = getNodeCount();
        for (int i = 0; i < n; i++) {
            getNodeAt(i).getManager().performStart();
        }
    }

    @Override
    public void performStop() {
        int n = getNodeCount();
        for (int i = 0; i < n; i++) {
            getNodeAt(i).getManager().performStop();
        }
        stop();
    }

    @Override
    public void performResume() {
        resume();
        int n = getNodeCount();
        for (int i = 0; i < n; i++) {
            getNodeAt(i).getManager().performResume();
        }
    }

    @Override
    public void performPause() {
        int n = getNodeCount();
        for (int i = 0; i < n; i++) {
            getNodeAt(i).getManager().performPause();
        }
        pause();
    }

    /**
     * The saved child index is used only when it lies within the current children; otherwise the
     * current child is left unchanged. Child states are matched by position, and any surplus on
     * either side is ignored.
     */
    @Override
    public void performRestoreState(Parcelable savedState) {
        mNodeState.restoreState(savedState);
        FocusableNodeState.SavedState nodeState = mNodeState.getState();
        int currentFocusItem = nodeState.currentFocusableItem;
        if (currentFocusItem > -1 && getNodeCount() > currentFocusItem) {
            mCurrentFocusedNode = getNodeAt(currentFocusItem);
        }
        
        int n = getNodeCount();
        ArrayList<Parcelable> childrenStates = nodeState.childrenState;
        if (childrenStates != null && !childrenStates.isEmpty()) {
            for (int i = 0; i < n && i < childrenStates.size(); i++) {
                getNodeAt(i).getManager().performRestoreState(childrenStates.get(i));
            }
        }
    }

    /**
     * Children are saved first, then their states replace this node's childrenState list in index
     * order. If saveState returns some other Parcelable type, the children's states are dropped.
     */
    @Override
    public Parcelable performSaveState() {
        int n = getNodeCount();
        ArrayList<Parcelable> childrenSavedState = new ArrayList<Parcelable>(n);
        for (int i = 0; i < n; i++) {
            childrenSavedState.add(getNodeAt(i).getManager().performSaveState());
        }
        Parcelable savedState = mNodeState.saveState();
        if (savedState instanceof FocusableNodeState.SavedState) {
            ArrayList<Parcelable> statesList = ((FocusableNodeState.SavedState) savedState).childrenState;
            statesList.clear();
            statesList.addAll(childrenSavedState);
        }
        return savedState;
    }

    @Override
    public void setOnFocusableNodeKeyEventListener(OnFocusableNodeKeyEventListener listener) {
        mKeyEventListener = listener;
    }

    @Override
    public void setOnFocusableNodeChangedListener(OnFocusableNodeChangedListener listener) {
        mFocusableNodeChangedListener = listener;
    }
    
    @Override
    public void setViewFocus() {
        if (mCurrentFocusedNode != null) {
            mCurrentFocusedNode.getManager().setViewFocus();
        } else {
            if (mView != null && !mView.isFocused()) {
                mView.requestFocus();
            }
        }
    }

    /**
     * Always searches from the root, so any node in the tree can be reached. attacheToWindow must
     * already have set mRoot.
     */
    @Override
    public FocusableNode focusNext(int direction) {
        return getRootNode().getManager().searchNextFocusableNode(direction);
    }

    /**
     * Any direction other than the four constants reports no neighbour.
     */
    @Override
    public boolean hasNextFocus(int direction) {
        boolean hasNextFocus = false;
        switch (direction) {
            case FocusableNode.FOCUS_LEFT:
                hasNextFocus = mNextFocusLeft != NEXT_FOCUS_NONE;
                break;
            case FocusableNode.FOCUS_UP:
                hasNextFocus = mNextFocusUp != NEXT_FOCUS_NONE;
                break;
            case FocusableNode.FOCUS_RIGHT:
                hasNextFocus = mNextFocusRight != NEXT_FOCUS_NONE;
                break;
            case FocusableNode.FOCUS_DOWN:
                hasNextFocus = mNextFocusDown != NEXT_FOCUS_NONE;
                break;
        }
        return hasNextFocus;
    }

    @Override
    public int getNextFocus(int direction) {
        int nextFocus;
        switch (direction) {
            case FocusableNode.FOCUS_LEFT:
                nextFocus = mNextFocusLeft;
                break;
            case FocusableNode.FOCUS_UP:
                nextFocus = mNextFocusUp;
                break;
            case FocusableNode.FOCUS_RIGHT:
                nextFocus = mNextFocusRight;
                break;
            case FocusableNode.FOCUS_DOWN:
                nextFocus = mNextFocusDown;
                break;
            default:
                nextFocus = NEXT_FOCUS_NONE;
        }
        return nextFocus;
    }

    /**
     * Clears children before this node; a node whose attach never ran is skipped by the null
     * check.
     */
    @Override
    public void clearCurrentState() {
        int n = getNodeCount();
        for (int i = 0; i < n; i++) {
            getNodeAt(i).getManager().clearCurrentState();
        }
        if (mNodeState != null) {
            mNodeState.clear();
        }
    }

    /**
     * True only when attacheToWindow found a parent, so a root node always reports false.
     */
    @Override
    public boolean isAttached() {
        return mParent != null;
    }

    @Override
    public boolean isStarted() {
        return mNodeState.getCurrentLifecycle() >= FocusableNodeState.STATE_STARTED;
    }

    @Override
    public boolean isActived() {
        return mNodeState.getCurrentLifecycle() >= FocusableNodeState.STATE_RESUMED;
    }

    @Override
    public FocusableNode getCurrentFocusedChild() {
        return mCurrentFocusedNode;
    }

    /**
     * Skipped when there is no state to write into; otherwise the index is kept for the next focus
     * request or save.
     */
    protected void updateCurrentItemForState(int index) {
        if (mNodeState != null && mNodeState.getState() != null) {
            mNodeState.getState().currentFocusableItem = index;
        }
    }
}
