/*
 * Robolectric tests of ShowBofangActivity, which takes what to play from static fields of
 * Login2Activity rather than from its intent. Each test clears those fields with all_false(), sets
 * the ones a home tile would, builds the screen and fires the SurfaceView callbacks by hand so
 * that the player starts. Key events then drive it: OK toggles pause, a held RIGHT seeks forward,
 * and BACK finishes and writes a report. Leaving a paused show releases its player, and BACK
 * before any player exists still finishes and leaves no handler message 3 queued.
 */
package com.velrerel.wangwangba;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowBofangActivityTest {
    @Before
    public void setUp() {
        // Clears singletons and logs left by earlier tests.
        OldScreens.fresh();
    }

    /**
     * Builds a key-down event with explicit down and event times. The tests pass the same down
     * time with a later event time to stand for a key held down.
     */
    private static KeyEvent key(int code, long downTime, long eventTime) {
        return new KeyEvent(downTime, eventTime, KeyEvent.ACTION_DOWN, code, 0);
    }

    @Test
    public void playsTheChosenShowWithItsControls() throws Exception {
        // Ten seconds of playback, so the length label has a known value.
        StandIn.playableMedia(10000);
        // what the home's second show tile hands over
        Login2Activity.all_false();
        Login2Activity.url_wws12 = true;
        Login2Activity.shipin_url12 = "show-birthday";
        Login2Activity.dizhi12 = "show-birthday.mp4";
        Login2Activity.content_code2 = "502";
        Login2Activity.cate_code2 = "301";
        ShowBofangActivity player = Robolectric.buildActivity(ShowBofangActivity.class).setup().get();
        OldScreens.surfaceCreated(player.findViewById(R.id.wws_surface));
        assertTrue(OldScreens.source(player.mediaPlay).startsWith(
                "http://" + StandIn.HOST + ":8062/api/wangwangba/show/show-birthday?auth_token="));
        StandIn.until(() -> player.mediaPlay.isPlaying());
        // The 10000 ms length shows as minutes and seconds: 0:10.
        assertEquals("0:10", ((TextView) player.findViewById(R.id.wws_tv2)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.wws_daiji_iv).getVisibility());

        // OK pauses, OK again plays on
        long now = SystemClock.uptimeMillis();
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, key(KeyEvent.KEYCODE_DPAD_CENTER, now, now));
        assertFalse(player.mediaPlay.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.wws_zanting_iv).getVisibility());
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, key(KeyEvent.KEYCODE_DPAD_CENTER, now, now));
        assertTrue(player.mediaPlay.isPlaying());

        // holding RIGHT seeks 2 s on, showing the fast-forward sign until the key is let go
        int before = player.mediaPlay.getCurrentPosition();
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, key(KeyEvent.KEYCODE_DPAD_RIGHT, now, now));
        // The second press has the same down time but an event time 400 ms later, so it counts as
        // holding the key.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, key(KeyEvent.KEYCODE_DPAD_RIGHT, now, now + 400));
        assertEquals(View.VISIBLE, player.findViewById(R.id.wws_kuaijin_iv).getVisibility());
        // Seeking runs on timers, so the position is polled until it is at least 2000 ms past
        // where it was.
        StandIn.until(() -> player.mediaPlay.getCurrentPosition() >= before + 2000);
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(View.GONE, player.findViewById(R.id.wws_kuaijin_iv).getVisibility());

        player.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK, now, now));
        assertTrue(player.isFinishing());
        // The report joins cate_code2 (301), content_code2 (502) and dizhi12 behind its leading
        // code, with a trailing number.
        assertTrue(OldScreens.reported("1200 301 502 show-birthday.mp4 0"));
    }

    @Test
    public void aPausedShowIsLetGoWhenLeft() throws Exception {
        StandIn.playableMedia(10000);
        Login2Activity.all_false();
        Login2Activity.url_wws12 = true;
        // Only url_wws12 is set here; the other fields keep what all_false() left.
        ActivityController<ShowBofangActivity> controller = Robolectric.buildActivity(ShowBofangActivity.class).setup();
        ShowBofangActivity player = controller.get();
        OldScreens.surfaceCreated(player.findViewById(R.id.wws_surface));
        StandIn.until(() -> player.mediaPlay.isPlaying());
        long now = SystemClock.uptimeMillis();
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, key(KeyEvent.KEYCODE_DPAD_CENTER, now, now));
        // Stopping a paused show releases its player, which Robolectric reports as the END state.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlay).getState());
    }

    @Test
    public void backBeforeThePlayerExistsClosesTheScreenAndItsTimers() {
        Login2Activity.all_false();
        // No surface callback is fired, so no player exists yet when BACK arrives.
        ActivityController<ShowBofangActivity> controller = Robolectric.buildActivity(ShowBofangActivity.class).setup();
        ShowBofangActivity player = controller.get();
        long now = SystemClock.uptimeMillis();
        player.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK, now, now));
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen must leave no message with what = 3 queued on mHandler.
        assertFalse(player.mHandler.hasMessages(3));
    }
}
