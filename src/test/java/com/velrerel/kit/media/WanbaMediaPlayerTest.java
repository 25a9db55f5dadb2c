package com.velrerel.kit.media;

import android.media.MediaPlayer;
import android.os.Looper;

import com.velrerel.wangwangba.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WanbaMediaPlayerTest {
    private static final String MEDIA = "http://" + StandIn.HOST + "/media/";

    /** Resolves the token with the player the flavor gets; returns the play URL its listener heard. */
    private static String resolve(WanbaMediaPlayer player, String token) throws Exception {
        final String[] heard = new String[1];
        player.setOnMediaTokenResolvedListener(new WanbaMediaPlayer.OnMediaTokenResolvedListener() {
            @Override
            public void onMediaTokenResolved(WanbaMediaPlayer mediaPlayer, String t, String playUrl) {
                heard[0] = playUrl;
            }

            @Override
            public void onMediaTokenResolvedError(WanbaMediaPlayer mediaPlayer, String t, Throwable error) {
                heard[0] = "error: " + error;
            }
        });
        player.setMediaToken(token);
        StandIn.until(() -> heard[0] != null);
        return heard[0];
    }

    @Test
    public void eachFlavorResolvesItsTokenIntoTheDataSource() throws Exception {
        StandIn.playableMedia(1000);
        // the app's flavor (qibo) and every other one: the resolver's URL as it is
        WanbaMediaPlayer shata = WanbaMediaPlayerFactory.getMeidaPlayerForFlavor("qibo");
        assertTrue(shata instanceof ShataMediaPlayer);
        assertEquals(MEDIA + "kit-t1.mp4", resolve(shata, "t1"));
        assertEquals(DataSource.toDataSource(MEDIA + "kit-t1.mp4"), shadowOf(shata).getDataSource());
        // tianjin resolves through its HTTP proxy
        WanbaMediaPlayer tianjin = WanbaMediaPlayerFactory.getMeidaPlayerForFlavor("tianjin");
        assertTrue(tianjin instanceof TianjinMediaPlayer);
        assertEquals(MEDIA + "kit-t2.mp4", resolve(tianjin, "t2"));
        assertEquals(DataSource.toDataSource(MEDIA + "kit-t2.mp4"), shadowOf(tianjin).getDataSource());
        // anhui checks its CDN path, then plays it from the CDN host
        WanbaMediaPlayer anhui = WanbaMediaPlayerFactory.getMeidaPlayerForFlavor("anhui");
        assertTrue(anhui instanceof AnhuiMediaPlayer);
        assertEquals("/media/kit-t3.mp4", resolve(anhui, "t3"));
        assertEquals(DataSource.toDataSource("http://" + StandIn.HOST + "/600/media/kit-t3.mp4"), shadowOf(anhui).getDataSource());
    }

    @Test
    public void progressTicksWhilePlayingAndThePlayListAdvances() throws Exception {
        StandIn.playableMedia(1000);
        WanbaMediaPlayer player = new WanbaMediaPlayer();
        final List<Float> ticks = new ArrayList<>();
        player.setOnProgressChangeListener((MediaPlayer mp, float percent) -> ticks.add(percent));
        final List<String> prepared = new ArrayList<>();
        player.setOnPreparedListener(mp -> {
            prepared.add(shadowOf((MediaPlayer) mp).getDataSource().toString());
            mp.start();
        });
        TrackList list = new TrackList();
        for (String name : new String[]{"a", "b", "c"}) {
            Track track = new Track();
            track.dataSource = MEDIA + name + ".mp4";
            list.add(track);
        }
        player.loadPlayList(list);
        player.prepare();
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // a tick each 100 ms, the percent of the 1000 ms track played
        assertTrue(ticks.size() >= 4);
        assertEquals(50f, ticks.get(ticks.size() - 1), 10f);
        player.pause();
        int paused = ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(paused, ticks.size());

        // the end of a track prepares the next one; previous() goes back, wrapping round
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, list.currentPosition());
        player.previous();
        player.previous();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.currentPosition());
        assertEquals(DataSource.toDataSource(MEDIA + "c.mp4").toString(), prepared.get(prepared.size() - 1));
    }
}
