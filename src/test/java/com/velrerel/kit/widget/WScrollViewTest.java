/*
 * Checks that the horizontal and vertical W scroll views scroll to keep the focused node in view
 * as the D-pad moves focus. ScrollActivity stacks a 100-pixel-high row above a 300-pixel-high
 * column, each holding six nodes. It exposes both scroll views, so the test can read their scroll
 * offsets after presses made through the shared WRootLayoutTest helpers.
 */
package com.velrerel.kit.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrerel.kit.app.WActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velrerel.kit.widget.WRootLayoutTest.focused;
import static com.velrerel.kit.widget.WRootLayoutTest.press;
import static com.velrerel.kit.widget.WRootLayoutTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WScrollViewTest {
    /** A row of six 200 x 100 nodes (ids 1..6) over a column of six 200 x 200 nodes (ids 11..16). */
    public static class ScrollActivity extends WActivity {
        WHorizontalScrollView row;
        WVerticalScrollView column;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WLinearLayout page = new WLinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            row = new WHorizontalScrollView(this);
            column = new WVerticalScrollView(this);
            // Row ids run 1 to 6 and column ids 11 to 16, so no id appears in both.
            for (int i = 1; i <= 6; i++) {
                WView node = new WView(this);
                node.setId(i);
                row.addView(node, new ViewGroup.LayoutParams(200, 100));
                node = new WView(this);
                node.setId(10 + i);
                column.addView(node, new ViewGroup.LayoutParams(200, 200));
            }
            // Both take the full width but fixed heights. The column's 300 pixels show only one
            // and a half of its 200-pixel nodes, so focus further down forces it to scroll.
            page.addView(row, new LinearLayout.LayoutParams(-1, 100));
            page.addView(column, new LinearLayout.LayoutParams(-1, 300));
            setContentView(page, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    @Test
    public void theScrollViewsFollowTheFocus() {
        ScrollActivity activity = start(ScrollActivity.class);
        assertEquals(1, focused(activity).getId());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(4, focused(activity).getId());
        // node 4 (600..800) is brought to the middle of the row
        assertEquals(700 - activity.row.getWidth() / 2, activity.row.getScrollX());

        // The first DOWN enters the column at node 11, and the next two reach node 13. Node 13
        // starts at y 400, past the 300-pixel viewport, so the column must have scrolled for it to
        // show.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(13, focused(activity).getId());
        assertTrue(activity.column.getScrollY() > 0);
    }
}
