/*
 * Checks ChengzhangrijiNeirongActivity across several steps. It should open its pager at the
 * position given in the intent and play the video page through VideoPlayerActivity, started for a
 * result. When the player finishes on a D-pad RIGHT, the pager should move to the next page. It
 * should keep its pages when recreated, and make two reports when paused and stopped. The test
 * builds the player screen from the captured intent and hands its result back itself.
 */
package com.velrerel.wangwangba;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wangwangba.activity.ContentScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChengzhangrijiNeirongActivityTest {
    @Before
    public void setUp() {
        OldScreens.fresh();
    }

    @Test
    public void pagerOpensAtItsPositionAndMovesOnThePlayersKeyCode() throws Exception {
        StandIn.playableMedia(5000);
        String base = "http://" + StandIn.HOST;
        // Three items, opened at index 1, the video.
        Intent intent = OldScreens.media(ChengzhangrijiNeirongActivity.class, 1,
                Arrays.asList(base + "/img/p0.png", base + "/media/v1.mp4", base + "/img/p2.png"), Arrays.asList("img", "video", "img"),
                Arrays.asList(base + "/img/p0.png", base + "/img/c1.png", base + "/img/p2.png"));
        ActivityController<ChengzhangrijiNeirongActivity> controller = Robolectric.buildActivity(ChengzhangrijiNeirongActivity.class, intent).setup();
        ChengzhangrijiNeirongActivity content = controller.get();
        ViewPager pager = content.findViewById(R.id.neirongPager);
        assertEquals(1, pager.getCurrentItem());
        ImageView cover = content.findViewById(R.id.video_cover);
        // Volley's ImageLoader hands its pictures over in timed batches
        StandIn.until(() -> OldScreens.tick() && cover.getDrawable() != null);

        // OK on the video page plays it; RIGHT in the player turns the page
        content.findViewById(R.id.video_status).performClick();
        ShadowActivity.IntentForResult play = shadowOf(content).getNextStartedActivityForResult();
        // Request code 1000 marks the player's result.
        assertEquals(1000, play.requestCode);
        assertEquals(VideoPlayerActivity.class.getName(), play.intent.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play.intent).setup().get();
        // 300 ms lets the player start before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        ContentScreensTest.plays((WanbaPlayer) player.findViewById(R.id.browsehistory_wanbaplayer), "v1");
        // onKeyDown is called directly, so only the activity's own key handling runs.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(player.isFinishing());
        // The player ends with RESULT_OK, the result that makes the pager move on.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // The result is handed back together with the request's intent and the player's result
        // data.
        shadowOf(content).receiveResult(play.intent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        // One step right, from page 1 to page 2.
        assertEquals(2, pager.getCurrentItem());

        // the pages come back when the screen is made anew (e.g. turned)
        controller.recreate();
        // The view is looked up on the new instance from controller.get(), since the old
        // instance's views no longer show.
        ImageView picture = controller.get().findViewById(R.id.image_view);
        StandIn.until(() -> OldScreens.tick() && picture.getDrawable() != null);

        // Both reports are expected only after pause and then stop.
        controller.pause().stop();
        assertTrue(OldScreens.reported("1100 300007"));
        assertTrue(OldScreens.reported("2100 300007"));
    }
}
