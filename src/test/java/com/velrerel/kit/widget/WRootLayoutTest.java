/*
 * Checks D-pad focus movement across the kit's W containers under Robolectric, and that each key
 * event reaches a focusable-node key listener exactly once. NodesActivity builds a fixed five-node
 * layout. Its Node children append focus and blur entries to one shared list, so a test can assert
 * both where focus is and the order in which it moved. The static helpers start, press and focused
 * are also used by the scroll view and view pager tests in this package. start brings an activity
 * to resumed with window focus, press sends a down/up pair and then moves the main looper clock
 * on, and focused reads the window's focused view.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrerel.kit.app.WActivity;
import com.velrerel.kit.widget.internal.OnFocusableNodeKeyEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WRootLayoutTest {
    /** A leaf node that notes its focus changes. */
    static class Node extends WView {
        /**
         * Shared with the activity, so every node's focus and blur lands in one ordered list that
         * a test can compare as a single string.
         */
        final List<String> events;

        Node(Context context, List<String> events) {
            super(context);
            this.events = events;
        }

        @Override
        public void onFocus() {
            // Each id is set right after construction and before the node is added, so it is in
            // place before any focus arrives.
            events.add("focus " + getId());
        }

        @Override
        public void onBlur() {
            events.add("blur " + getId());
        }
    }

    /** Two rows of 200 x 100 nodes: a WLinearLayout of a WFrameLayout (node 1) and a WRelativeLayout
     * (nodes 2, 3), then a WGridLayout (nodes 4, 5). */
    public static class NodesActivity extends WActivity {
        final List<String> events = new ArrayList<>();

        /**
         * Giving each node its id before it is added lets the RIGHT_OF rule refer to node 2, and
         * lets assertions match nodes by id.
         */
        Node node(int id) {
            Node node = new Node(this, events);
            node.setId(id);
            return node;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WLinearLayout rows = new WLinearLayout(this);
            rows.setOrientation(LinearLayout.VERTICAL);
            WLinearLayout top = new WLinearLayout(this);
            WFrameLayout frame = new WFrameLayout(this);
            frame.addView(node(1), new ViewGroup.LayoutParams(200, 100));
            top.addView(frame);
            WRelativeLayout relative = new WRelativeLayout(this);
            relative.addView(node(2), new RelativeLayout.LayoutParams(200, 100));
            RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(200, 100);
            // Places node 3 at x 200 to 400 inside the relative layout, beside node 2. Without
            // this rule both nodes would sit at the top left, overlapping. Node 3 then spans 400
            // to 600 across the whole screen.
            right.addRule(RelativeLayout.RIGHT_OF, 2);
            relative.addView(node(3), right);
            top.addView(relative);
            rows.addView(top);
            WGridLayout grid = new WGridLayout(this);
            // With two columns, node 4 sits at 0 to 200 and node 5 at 200 to 400 in the second
            // row. Node 4 is under node 1 and node 5 is under node 2.
            grid.setColumnCount(2);
            grid.addView(node(4), new ViewGroup.LayoutParams(200, 100));
            grid.addView(node(5), new ViewGroup.LayoutParams(200, 100));
            rows.addView(grid);
            // -1 is MATCH_PARENT in both directions, so the rows fill the window.
            setContentView(rows, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /** Launches the screen as a device does: resumed, shown, then given the window focus. */
    static <T extends WActivity> T start(Class<T> screen) {
        // setup drives create, start and resume, and makes the window visible. The window focus
        // change is delivered only after that, as a separate step.
        return Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
    }

    static void press(WActivity activity, int keyCode) {
        // Dispatched through the activity rather than a view, so each event takes the whole path
        // from the window down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // 150 ms of main looper time lets anything the key handling posted with a delay run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    static View focused(WActivity activity) {
        // findFocus on the decor view returns the deepest focused descendant, or null when nothing
        // has focus. In that case a caller's getId would throw.
        return activity.getWindow().getDecorView().findFocus();
    }

    @Test
    public void theDpadMovesFocusThroughTheContainers() {
        NodesActivity activity = start(NodesActivity.class);
        // The started window is expected to carry the fullscreen flag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Node 1 is the first to take focus at launch, before any key is pressed.
        assertEquals(1, focused(activity).getId());
        assertEquals("[focus 1]", activity.events.toString());

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, focused(activity).getId());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, focused(activity).getId());
        // a container takes focus back at the child it last focused
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(4, focused(activity).getId());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(5, focused(activity).getId());
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(3, focused(activity).getId());
        // Each move blurs the old node before it focuses the new one. Only the very first focus
        // comes without a blur.
        assertEquals("[focus 1, blur 1, focus 2, blur 2, focus 3, blur 3, focus 4, blur 4, focus 5, blur 5, focus 3]",
                activity.events.toString());
        // the focused node, last in its container, leaves: the D-pad goes on from its neighbour
        View three = activity.findViewById(3);
        ((ViewGroup) three.getParent()).removeView(three);
        // Left of node 2 (200 to 400) is node 1 (0 to 200), hence the expected id 1.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, focused(activity).getId());
    }

    @Test
    public void eachKeyReachesTheNodesOnce() {
        NodesActivity activity = start(NodesActivity.class);
        final List<Integer> heard = new ArrayList<>();
        ((WRootLayout) activity.getRootView()).getManager().setOnFocusableNodeKeyEventListener(new OnFocusableNodeKeyEventListener() {
            @Override
            public boolean onFocusableNodeDispatchKeyEvent(KeyEvent event) {
                // Only the action is noted, so a correct run holds exactly one down and one up. A
                // second dispatch of the same key would show as a third entry.
                heard.add(event.getAction());
                // Returning false leaves each event unconsumed, so dispatch goes on as it would
                // without the listener.
                return false;
            }

            @Override
            public boolean onFocusableNodeKeyDown(KeyEvent event) {
                return false;
            }

            @Override
            public boolean onFocusableNodeKeyUp(KeyEvent event) {
                return false;
            }
        });
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The expected text is built from the constants, so it holds whatever their int values
        // are.
        assertEquals("[" + KeyEvent.ACTION_DOWN + ", " + KeyEvent.ACTION_UP + "]", heard.toString());
    }
}
