/*
 * Key event hooks for a focusable node, each returning a boolean result.
 */
package com.velrerel.kit.widget.internal;

import android.view.KeyEvent;

public interface OnFocusableNodeKeyEventListener {
	boolean onFocusableNodeDispatchKeyEvent(KeyEvent event);

	boolean onFocusableNodeKeyDown(KeyEvent event);

	boolean onFocusableNodeKeyUp(KeyEvent event);
}
