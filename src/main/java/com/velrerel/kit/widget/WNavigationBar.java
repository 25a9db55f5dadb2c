/*
 * A horizontal bar built on WLinearLayout, so it inherits the child mirror and the focus-node
 * wiring. It forces its orientation to horizontal and stores one listener for item selection.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WNavigationBar extends WLinearLayout {

    private OnNavigationBarItemSelectedListener mItemSelectedListener = null;

    public WNavigationBar(Context context) {
        super(context);

        init(context);
    }

    public WNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public WNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Runs after the LinearLayout constructor has read its attributes, so horizontal wins over any
     * orientation set in XML.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public WNavigationBar addItem(String itemText) {
        return this;
    }

    public void setOnNavigationBarItemSelectedListener(OnNavigationBarItemSelectedListener listener) {
        // Replaces any earlier listener; null is stored as given.
        mItemSelectedListener = listener;
    }

    public interface OnNavigationBarItemSelectedListener {

        void onItemSelected(final WNavigationBar sender, int position, View view);
    }
}
