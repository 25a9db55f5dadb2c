/*
 * Checks drawing and loading in several kit views. WIconButton should measure the expected height
 * and place its icon and text correctly. WBlurImageView should blur a loaded picture, and WFogView
 * should stretch its drawable over the view. DrawableSwitcher should fade, call back once and drop
 * an earlier offset. Recorder and Icon make draw positions visible: Recorder keeps a running
 * translation and logs text drawn at it, while Icon logs where it is drawn and reports a fixed 40
 * by 40 size.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextPaint;
import android.view.View;

import com.velrerel.wangwangba.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WViewsTest {
    /** A canvas that notes where each thing is drawn (Robolectric's canvas draws no pixels). */
    static class Recorder extends Canvas {
        final List<String> drawn = new ArrayList<>();
        /**
         * The sum of all translate calls since the last restoreToCount.
         */
        float x, y;

        Recorder() {
            super(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void translate(float dx, float dy) {
            // super is not called, so only the running offset moves and nothing shifts on the
            // bitmap.
            x += dx;
            y += dy;
        }

        @Override
        public void restoreToCount(int saveCount) {
            // Resets to the origin whatever count is passed, so positions logged after any restore
            // are relative to the origin again.
            x = 0;
            y = 0;
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float tx, float ty, Paint paint) {
            // tx and ty are not added, so the logged position is the translation in force when the
            // text is drawn.
            drawn.add(text + " at " + (int) x + "," + (int) y);
        }
    }

    /** A 40 x 40 icon that notes where it is drawn. */
    static class Icon extends ColorDrawable {
        @Override
        public int getIntrinsicWidth() {
            // A fixed intrinsic size keeps the icon's part of the layout arithmetic independent of
            // density.
            return 40;
        }

        @Override
        public int getIntrinsicHeight() {
            return 40;
        }

        @Override
        public void draw(Canvas canvas) {
            ((Recorder) canvas).drawn.add("icon at " + (int) ((Recorder) canvas).x + "," + (int) ((Recorder) canvas).y);
        }
    }

    @Test
    public void theIconButtonDrawsItsIconAboveCentredText() {
        Context context = RuntimeEnvironment.getApplication();
        WIconButton button = new WIconButton(context).icon(new Icon()).text("PLAY").textSize(18).gap(4);
        // A top padding of 10 pushes everything down by 10.
        button.setPadding(0, 10, 0, 0);
        float density = context.getResources().getDisplayMetrics().density;
        Rect text = new Rect();
        TextPaint paint = new TextPaint();
        // The text size is in dp, so the paint measuring the expected bounds scales 18 by the
        // density.
        paint.setTextSize(18 * density);
        paint.getTextBounds("PLAY", 0, 4, text);
        button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Height = top padding 10 + icon 40 + text height + gap of 4 dp truncated to an int.
        assertEquals(10 + 40 + text.height() + (int) (4 * density), button.getMeasuredHeight());
        // made in code without a text size or gap, it takes the same 18 dp and 4 dp
        WIconButton plain = new WIconButton(context).icon(new Icon()).text("PLAY");
        plain.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(40 + text.height() + (int) (4 * density), plain.getMeasuredHeight());

        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        // At 200 by 120 the icon is centred across the width: (200 - 40) / 2 = 80, with its top at
        // the padding of 10.
        button.layout(0, 0, 200, 120);
        Recorder canvas = new Recorder();
        button.draw(canvas);
        // The text follows the padding, the icon and the gap, and is centred by its own measured
        // width.
        assertEquals("[icon at 80,10, PLAY at " + (200 - text.width()) / 2 + "," + (int) (10 + 40 + 4 * density) + "]",
                canvas.drawn.toString());
    }

    @Test
    public void theBlurViewShowsAPictureBlurredAndTheFogViewStretchesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the picture's left half is black, its right half white: blurred, the left half turns grey
        final WBlurImageView blur = new WBlurImageView(context);
        blur.load("http://" + StandIn.HOST + "/kit/halves.png");
        StandIn.until(() -> {
            // Picasso hands its results over on a delayed message: the clock has to move on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return blur.getDrawable() != null;
        });
        // A red channel strictly between 40 and 215 means the sampled pixel is neither near black
        // nor near white.
        int pixel = ((BitmapDrawable) blur.getDrawable()).getBitmap().getPixel(40, 45);
        assertTrue(Color.red(pixel) > 40 && Color.red(pixel) < 215);

        WFogView fog = new WFogView(context);
        ColorDrawable picture = new ColorDrawable(Color.BLUE);
        // A ColorDrawable has no intrinsic size, so its bounds show only what the view sets.
        fog.load(picture);
        fog.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        fog.layout(0, 0, 160, 90);
        fog.draw(new Canvas(Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888)));
        // After one draw, the drawable covers the whole 160 by 90 view.
        assertEquals(new Rect(0, 0, 160, 90), picture.getBounds());
    }

    @Test
    public void theSwitcherFadesAndCallsBackOnce() {
        final int[] finished = new int[1];
        DrawableSwitcher switcher = new DrawableSwitcher();
        // Counts each call of the finish callback.
        switcher.setCallback(() -> finished[0]++);
        switcher.switchDrawable(new ColorDrawable(Color.RED), new ColorDrawable(Color.BLUE));
        assertTrue(switcher.isSwitching());
        View host = new View(RuntimeEnvironment.getApplication());
        host.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        switcher.attachToView(host);
        // 500 ms of looper time is enough for the fade to end, and exactly one callback is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(switcher.isSwitching());
        assertEquals(1, finished[0]);

        // a switch that slid the pictures is followed by one without a slide: drawn centred
        switcher.offset(40, 0).switchDrawable(new Icon(), new Icon());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Icon next = new Icon();
        switcher.switchDrawable(new Icon(), next);
        switcher.draw(new Recorder());
        // Centred in the 200-wide host: (200 - 40) / 2 = 80, with no 40 carried over from the
        // earlier slid switch.
        assertEquals(80, next.getBounds().left);
    }
}
