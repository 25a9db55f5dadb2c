/*
 * Checks WFocusCursorLayer in an activity: the focused layer scales to 1.3 and shows its frame
 * while others stay at 1 with the frame hidden, holding the center key presses it to 1.2 until
 * release, and a padded layer places its picture at its padding. Activities are started and keys
 * pressed with helpers from WRootLayoutTest, and each animation is given 500 ms of main looper
 * time to finish.
 */
package com.velrerel.kit.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrerel.kit.app.WActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.velrerel.kit.widget.WRootLayoutTest.press;
import static com.velrerel.kit.widget.WRootLayoutTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WFocusCursorLayerTest {
    /** Two cursor layers in a row, each wrapping a 100 x 100 picture. */
    public static class LayersActivity extends WActivity {
        /**
         * Kept so the test can read each layer's scale and frame.
         */
        WFocusCursorLayer[] layers = new WFocusCursorLayer[2];

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WLinearLayout row = new WLinearLayout(this);
            for (int i = 0; i < 2; i++) {
                layers[i] = new WFocusCursorLayer(this);
                ImageView picture = new ImageView(this);
                picture.setImageDrawable(new ColorDrawable(Color.BLUE));
                layers[i].addView(picture, new ViewGroup.LayoutParams(100, 100));
                // Each layer is 200 by 200, larger than its 100 by 100 picture.
                row.addView(layers[i], new ViewGroup.LayoutParams(200, 200));
            }
            setContentView(row, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    @Test
    public void theCursorLayerRaisesTheFocusedPicture() {
        LayersActivity activity = start(LayersActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first layer starts with focus, so only it is raised.
        assertEquals(1.3f, activity.layers[0].getScaleX(), 0.001f);
        assertEquals(1f, activity.layers[1].getScaleX(), 0.001f);

        // Moving right passes focus, and the scale, to the second layer.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, activity.layers[0].getScaleX(), 0.001f);
        assertEquals(1.3f, activity.layers[1].getScaleX(), 0.001f);
        // the frame (the layer's first child) shows around the focused picture only
        assertEquals(0f, activity.layers[0].getChildAt(0).getAlpha(), 0.001f);
        assertEquals(1f, activity.layers[1].getChildAt(0).getAlpha(), 0.001f);

        // a key held down presses the picture in
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Down presses the focused layer from 1.3 to 1.2 on the Y axis.
        assertEquals(1.2f, activity.layers[1].getScaleY(), 0.001f);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Releasing the key returns it to the focused scale of 1.3.
        assertEquals(1.3f, activity.layers[1].getScaleY(), 0.001f);
    }

    @Test
    public void aPaddedLayerCentresItsPictureInsideThePadding() {
        WFocusCursorLayer layer = new WFocusCursorLayer(RuntimeEnvironment.getApplication());
        ImageView picture = new ImageView(RuntimeEnvironment.getApplication());
        layer.addView(picture, new ViewGroup.LayoutParams(100, 100));
        // Padding of 20 left and 10 top, none on the right or bottom.
        layer.setPadding(20, 10, 0, 0);
        layer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        layer.layout(0, 0, layer.getMeasuredWidth(), layer.getMeasuredHeight());
        // The picture's origin sits exactly at the left and top padding.
        assertEquals(20, picture.getLeft());
        assertEquals(10, picture.getTop());
    }
}
