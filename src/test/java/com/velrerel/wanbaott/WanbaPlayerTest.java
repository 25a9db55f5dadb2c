/*
 * Checks that WanbaPlayer plays a URL and reports start, progress and end through its
 * WanbaPlayerCallback. It then checks that a second URL plays again and that relase stops
 * playback. StandIn.playableMedia(1000) is set before the player is made. The looper clock is
 * moved on in steps so each callback can be asserted at its point in playback.
 */
package com.velrerel.wanbaott;

import android.os.Looper;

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
public class WanbaPlayerTest {
    @Test
    public void playsAUrlAndCallsBackStartProgressAndEnd() {
        StandIn.playableMedia(1000);
        final List<String> calls = new ArrayList<>();
        WanbaPlayer player = new WanbaPlayer(RuntimeEnvironment.getApplication());
        player.setWanbaCallback(new WanbaPlayerCallback() {
            @Override
            public void setStartPlayer(int progress) {
                calls.add("start");
            }

            @Override
            public void setEndPlayer() {
                calls.add("end");
            }

            @Override
            public void getProgress(float progress) {
                // Progress may arrive many times, but it is noted once so the list order stays
                // fixed.
                if (!calls.contains("progress")) calls.add("progress");
            }
        });
        player.startPlay("http://" + StandIn.HOST + "/media/kit-player.mp4");
        // At 500 ms of the 1000 ms media, start and some progress have come but not end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.isPlaying());
        assertEquals("[start, progress]", calls.toString());
        // 1100 ms in total passes the 1000 ms length, so end has been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[start, progress, end]", calls.toString());

        // a new URL drops the old player; relase stops it
        player.startPlay("http://" + StandIn.HOST + "/media/kit-player-2.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A fresh 200 ms is enough for the second URL to be playing.
        assertTrue(player.isPlaying());
        player.relase();
        assertFalse(player.isPlaying());
    }
}
