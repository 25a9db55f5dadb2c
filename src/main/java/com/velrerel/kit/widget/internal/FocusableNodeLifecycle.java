package com.velrerel.kit.widget.internal;

import android.os.Parcelable;

/**
 * Lifecycle for focusable node.
 */
public interface FocusableNodeLifecycle {  

    /**
     * Called when node started
     */   
    void onStart();
    
    /**
     * Called when node stopped
     */  
    void onStop();
    
    /**
     * Called when node resumed
     */  
    void onResume();
    
    /**
     * Called when node paused
     */  
    void onPause();
    
    /**
     * Called this node has focus
     */  
    void onFocus();
    
    /**
     * Called this node has no focus
     */  
    void onBlur();
    
    /**
     * Called when node attached to parent node
     */  
    void onAttached();
    
    /**
     * Called when node detached to parent node
     */  
    void onDetached();
    
    /**
     * Called current node state changed
     */  
    void onRestoreState(Parcelable savedState);
    
    /**
     * Called current node state save
     */  
    Parcelable onSaveState();
}
