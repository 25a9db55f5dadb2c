package com.velrerel.kit.widget.internal;

import android.view.KeyEvent;
import android.view.View;

/**
 * Focusable node, support keyevent.
 */
public interface FocusableNode { 
    /**
     * The four directions equal View.FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT and FOCUS_RIGHT.
     * FOCUS_UNKNOWN, or any other value, matches no direction. No neighbour is then declared and
     * no geometric candidate passes.
     */
    int FOCUS_UNKNOWN = -1;
    int FOCUS_UP    = 0x21;
    int FOCUS_DOWN  = 0x82;
    int FOCUS_LEFT  = 0x11;
    int FOCUS_RIGHT = 0x42;

    /**
     * Return this node's view
     * 
     * @return the view
     */
    View getView();
    
    /**
     * Return the parent focusable node
     * 
     * @return parent focusable node
     */
    FocusableNode parentNode();  
    
    /**
     * Return root node of current's parent. Current node maybe is root node in view hierarchy
     * 
     * @return root node in view hierarchy
     */
    FocusableNode rootNode();
    
    /**
     * Return this node's manager
     * 
     * @return node manager
     */
    FocusableNodeManager getManager();
    
    /**
     * Handle focusable node <code>KeyEvent</code>
     * @param event the Key event
     * @return true if the key event was consumed
     */
    boolean onFocusableNodeKeyEvent(KeyEvent event); 
    
    /**
     * @see FocusableNodeLifecycle
     */
    FocusableNodeLifecycle getLifecycle();
    
    /**
     * Move focus to next node specific by the direction parameter
     * 
     * @param direction the direction
     */
    FocusableNode focusNext(int direction);
}
