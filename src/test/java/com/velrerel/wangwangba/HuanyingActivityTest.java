/*
 * Robolectric tests of HuanyingActivity, which fetches a resource version and picture, shows the
 * picture in its ImageView, then starts Login2Activity and finishes. One test follows that whole
 * path. The other stops and restarts the screen partway through and checks that the start still
 * happens only once.
 */
package com.velrerel.wangwangba;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuanyingActivityTest {
    @Before
    public void setUp() {
        // Drops the singletons and captured log left by earlier tests, so the log checks here see
        // only this test's output.
        OldScreens.fresh();
    }

    @Test
    public void welcomeShowsTheUpdatedSkinThenOpensTheHome() throws Exception {
        HuanyingActivity activity = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
        ImageView background = activity.findViewById(R.id.huanying_iv);
        SharedPreferences config = activity.getSharedPreferences("config", 0);
        File resource = activity.getFileStreamPath("resource");

        // until() idles the main looper and retries every 20 ms for up to 10 s. The preference
        // reaching "2" is what the file checks below depend on.
        StandIn.until(() -> "2".equals(config.getString("res.version", null)));
        assertTrue(new File(resource, "2.cfg").exists());
        assertTrue(new File(resource, "welcome-2.png").length() > 0);
        // the downloaded skin (the stand-in's 160x90 picture) replaces the default welcome picture;
        // Picasso hands its results over in timed batches
        StandIn.until(() -> OldScreens.tick()
                && background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() == 160);
        assertTrue(OldScreens.reported("1100 000004"));

        // Five seconds of looper time covers the delay before the next screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Login2Activity.class.getName(), OldScreens.started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAndComingBackOpensTheHomeOnce() {
        ActivityController<HuanyingActivity> controller = Robolectric.buildActivity(HuanyingActivity.class).setup();
        // The screen is left stopped for three seconds, then restarted and given five more, so any
        // delayed start queued before the stop has had time to fire.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Login2Activity.class.getName(), OldScreens.started(controller.get()).getComponent().getClassName());
        // started() takes the intent off Robolectric's queue, so null here proves the restart
        // queued no second start.
        assertNull(OldScreens.started(controller.get()));
    }
}
