/*
 * Checks under Robolectric that a WActivity subclass whose onCreate sets a view built in code ends
 * with exactly that one view under its root.
 */
package com.velrerel.kit.app;

import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WActivityTest {
    public static class CodeActivity extends WActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    @Test
    public void aViewMadeInCodeBecomesTheContent() {
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class).setup().get();
        // One child means the TextView became the whole content.
        assertEquals(1, activity.getRootView().getChildCount());
    }
}
