/*
 * Callback for a focus move between two nodes, with its direction.
 */
package com.velrerel.kit.widget.internal;

public interface OnFocusableNodeChangedListener {
	void onFocusableNodeChanged(int direction, FocusableNode newNode, FocusableNode oldNode);
}
