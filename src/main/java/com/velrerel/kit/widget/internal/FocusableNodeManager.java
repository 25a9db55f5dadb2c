package com.velrerel.kit.widget.internal;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Each manager mirrors one node in a tree built from the view hierarchy. In
 * FocusableNodeManagerImpl, attacheToWindow registers the node with the nearest ancestor view that
 * is a FocusableNode. A node without such an ancestor is its own root.
 */
public interface FocusableNodeManager { 
    
    /**
     * Initialized focusable node manager
     * 
     * @param context the context
     * @param attrs the attribute set for parse next focus ids
     */
    void init(Context context, AttributeSet attrs);
    
    /**
     * Attach to the managed node
     * 
     * @param node the managed node
     */
    void attach(FocusableNode node);
    
    /**
     * Detach from the managed node
     */
    void detach();
    
    /**
     * Notify start event
     */
    void start();
    
    /**
     * Notify stop event
     */
    void stop();
    
    /**
     * Notify pause event
     */
    void pause();
    
    /**
     * Notify resume event
     */
    void resume();
    
    /**
     * Notify focus event
     */
    void focus();
    
    /**
     * Notify blur event
     */
    void blur();
    
    /**
     * Attache to parent node when this manager contain
     * by a parent focusable node
     */
    void attacheToWindow();
    
    /**
     * Detached from window, will remove it from parent before
     * detached by parent
     */
    void detacheFromWindow();
    
    /**
     * Delegate method for <code>View</code> key event
     * 
     * @param event the key event
     * @return true if the key event was consumed. false otherwise.
     */
    boolean dispatchKeyEvent(KeyEvent event);
    
    /**
     * Delegate method for <code>View</code> key down event
     * 
     * @param event the key event
     * @return true if the key event was consumed. false otherwise.
     */
    boolean pressKey(KeyEvent event);
    
    /**
     * Delegate method for <code>View</code> key up event
     * 
     * @param event the key event
     * @return true if the key event was consumed. false otherwise.
     */
    boolean releaseKey(KeyEvent event);
    
    /**
     * Perform click on current node
     */
    void performClick();
    
    /**
     * Perform long click on current node
     */
    void performLongClick();
    
    /**
     * Perform double click on current node
     */
    void performDoubleClick();
    
    /**
     * Get all child nodes count
     * 
     * @return count of node
     */
    int getNodeCount();
    
    /**
     * Get the indexer for child node
     * 
     * @param index the child index
     * @return child node
     */
    FocusableNode getNodeAt(int index);
    
    /**
     * Add a child node, the method was called by child automatically
     * 
     * @param child child node
     */
    void addNode(FocusableNode child);
    
    /**
     * Remove a child node
     * @param child child node
     */
    void removeNode(FocusableNode child); 
    
    /**
     * Get parent node
     * 
     * @return null if current is root, otherwise parent node
     */
    FocusableNode getParentNode();
    
    /**
     * Searching current root
     * 
     * @return root node
     */
    FocusableNode getRootNode();
    
    /**
     * Save the state of focusable node, include lifecycle state, current focused node, and children state
     * 
     * @return the save state
     */
    Parcelable saveState();
    
    /**
     * Restore saved state for current focusable node
     */
    void restoreState(Parcelable savedState);
    
    /**
     * Restore saved state for current focusable node and performRestoreState its children
     */
    void performRestoreState(Parcelable savedState);
    
    /**
     * Save the state of focusable node and its children with tree structure
     */
    Parcelable performSaveState();
    
    /**
     * Search next focusable node specific by direction
     * 
     * @param direction the direction {@value #FOCUS_LEFT, #FOCUS_UP,#FOCUS_RIGHT,#FOCUS_DOWN}
     * @return target node
     */
    FocusableNode searchNextFocusableNode(int direction);
    
    /**
     * Perform start to focusable node tree
     */
    void performStart();
    
    /**
     * Perform stop to focusable node tree
     */
    void performStop();
    
    /**
     * Perform resume to focusable node tree
     */
    void performResume();
    
    /**
     * Perform pause to focusable node tree
     */
    void performPause();
    
    /**
     * Set internal View's is focuable
     */
    void setViewFocus();
    
    /**
     * Find current focusable node in focusable tree
     * 
     * @return found node.
     */
    FocusableNode findCurrentFocusableNode();
    
    /**
     * Focus next node specific by direction
     * 
     * @param direction the direction
     * @return found next node 
     */
    FocusableNode focusNext(int direction);
    
    /**
     * Check neighbor id for current focusable node
     * supports {@link #FOCUS_LEFT},{@link #FOCUS_UP, {@link #FOCUS_RIGHT},{@link #FOCUS_DOWN}
     * 
     * @param direction the direction
     * @return true if current focusable node has neighbor id, otherwise return false
     */
    boolean hasNextFocus(int direction);
    
    /**
     * Representation neighbor view id with direction for current focusable node
     * 
     * @param direction the direction, {@link #FOCUS_LEFT},{@link #FOCUS_UP, {@link #FOCUS_RIGHT},{@link #FOCUS_DOWN}
     * @return -1 if current focusable node has no neighbor, otherwise return neighbor id
     */
    int getNextFocus(int direction);
    
    /**
     * Clear back up information for current focusable node and its children
     */
    void clearCurrentState();
    
    /**
     * Query if attached by parent node
     * 
     * @return true if attached, otherwise false
     */
    boolean isAttached();
    
    /**
     * Query if start event was handled
     * 
     * @return true if started, otherwise false.
     */
    boolean isStarted();
    
    /**
     * Query if resumed
     * 
     * @return true if resumed,otherwise false
     */
    boolean isActived();
    
    /**
     * Query if focused
     * 
     * @return true if has focus, otherwise false
     */
    boolean isFocused();
    
    /**
     * Request focus if current focusable node has no focus
     */
    void requestFocus();
    
    /**
     * Requets blur if current focusable node was focused.
     */
    void requestBlur();
    
    /**
     * Get current focused child if exist, otherwise return null.
     * 
     * @return focused child
     */
    FocusableNode getCurrentFocusedChild();
    
    /**
     * Set internal event change listener for focusable node
     * 
     * @param listener the focuable node change listener
     */
    void setOnFocusableNodeChangedListener(OnFocusableNodeChangedListener listener);
    
    /**
     * Set internal key listener for focusable node
     * 
     * @param listener the key event listener
     */
    void setOnFocusableNodeKeyEventListener(OnFocusableNodeKeyEventListener listener);
}
