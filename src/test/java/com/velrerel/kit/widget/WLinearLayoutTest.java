package com.velrerel.kit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WLinearLayoutTest {
    /** The ids of the children the group holds, and of the views that still name it their parent. */
    private static String children(ViewGroup group, View[] views) {
        List<Integer> held = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) held.add(group.getChildAt(i).getId());
        List<Integer> parented = new ArrayList<>();
        for (View v : views) if (v.getParent() == group) parented.add(v.getId());
        return held + " " + parented;
    }

    @Test
    public void removingAndDetachingTakeOutTheChildrenNamed() {
        Context context = RuntimeEnvironment.getApplication();
        for (ViewGroup group : new ViewGroup[]{new WLinearLayout(context), new WGridLayout(context)}) {
            View[] views = new View[8];
            for (int i = 0; i < views.length; i++) {
                views[i] = new View(context);
                views[i].setId(i);
                group.addView(views[i]);
            }
            // a raised child (as a cursor layer raises itself) is drawn last but keeps its place
            views[0].bringToFront();
            assertEquals("[0, 1, 2, 3, 4, 5, 6, 7] [0, 1, 2, 3, 4, 5, 6, 7]", children(group, views));
            group.removeViewAt(1);
            assertEquals("[0, 2, 3, 4, 5, 6, 7] [0, 2, 3, 4, 5, 6, 7]", children(group, views));
            group.removeViews(1, 2);
            assertEquals("[0, 4, 5, 6, 7] [0, 4, 5, 6, 7]", children(group, views));
            group.removeViewsInLayout(2, 1);
            assertEquals("[0, 4, 6, 7] [0, 4, 6, 7]", children(group, views));
            if (group instanceof WLinearLayout) {
                ((WLinearLayout) group).detachViewFromParent(1);
                ((WLinearLayout) group).detachViewsFromParent(1, 2);
            } else {
                ((WGridLayout) group).detachViewFromParent(1);
                ((WGridLayout) group).detachViewsFromParent(1, 2);
            }
            assertEquals("[0] [0]", children(group, views));
            // a view that is no longer a child is ignored, as by any ViewGroup
            group.removeView(views[1]);
            assertEquals("[0] [0]", children(group, views));
        }
    }
}
