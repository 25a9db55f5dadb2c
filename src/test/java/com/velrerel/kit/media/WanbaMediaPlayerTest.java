/*
 * Checks WanbaMediaPlayer under Robolectric's ShadowMediaPlayer: how each build flavor's player
 * turns a media token into a play URL and data source, how a DefaultTokenResolver's answers reach
 * the listener, and how progress ticks and a TrackList advance during playback. The resolve helper
 * sets a listener, sets the token and waits until the listener records a URL or an error; the
 * other tests drive the resolver callbacks and the main looper by hand.
 */
package com.velrerel.kit.media;

import android.media.MediaPlayer;
import android.os.Looper;

import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.velrerel.wangwangba.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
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
        // A one-slot array lets the anonymous listener hand its result back to the enclosing
        // method.
        final String[] heard = new String[1];
        player.setOnMediaTokenResolvedListener(new WanbaMediaPlayer.OnMediaTokenResolvedListener() {
            @Override
            public void onMediaTokenResolved(WanbaMediaPlayer mediaPlayer, String t, String playUrl) {
                heard[0] = playUrl;
            }

            @Override
            public void onMediaTokenResolvedError(WanbaMediaPlayer mediaPlayer, String t, Throwable error) {
                // An error is stored as text so the wait still ends and the caller sees what
                // failed.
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
        // The listener hears the full media URL, and the same string becomes the player's data
        // source.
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
        // Anhui's listener hears only the path, while its data source prefixes the host and
        // "/600".
        assertEquals("/media/kit-t3.mp4", resolve(anhui, "t3"));
        assertEquals(DataSource.toDataSource("http://" + StandIn.HOST + "/600/media/kit-t3.mp4"), shadowOf(anhui).getDataSource());
    }

    /**
     * Wraps a code and body in an okhttp Response for MEDIA; the null media type leaves the body
     * untyped.
     */
    private static Response reply(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url(MEDIA).build())
                .protocol(Protocol.HTTP_1_1).code(code).body(ResponseBody.create(null, body)).build();
    }

    @Test
    public void eachAnswerIsReportedOnceAndOnlyToTheResolversPlayer() throws Exception {
        StandIn.playableMedia(1000);
        WanbaMediaPlayer player = new WanbaMediaPlayer();
        player.setOptions(new WanbaMediaPlayer.OptionsBuilder().tokenResolverUrl(MEDIA).build());
        WanbaMediaPlayer.DefaultTokenResolver resolver = new WanbaMediaPlayer.DefaultTokenResolver();
        player.setTokenResolver(resolver);
        final List<String> heard = new ArrayList<>();
        player.setOnMediaTokenResolvedListener(new WanbaMediaPlayer.OnMediaTokenResolvedListener() {
            @Override
            public void onMediaTokenResolved(WanbaMediaPlayer mediaPlayer, String t, String playUrl) {
                heard.add(playUrl);
            }

            @Override
            public void onMediaTokenResolvedError(WanbaMediaPlayer mediaPlayer, String t, Throwable error) {
                heard.add("error");
            }
        });
        // a play URL the player cannot take is an error alone; so is the resolver's error page
        ShadowMediaPlayer.addException(DataSource.toDataSource(MEDIA + "gone.mp4"), new IOException("gone"));
        // Calling onResponse directly feeds the resolver an answer without any network.
        resolver.onResponse(reply(200, "{\"data\":{\"playUrl\":\"" + MEDIA + "gone.mp4\"}}"));
        resolver.onResponse(reply(502, "<html>Bad Gateway</html>"));
        // Each bad answer reaches the listener as one error and never as a URL.
        assertEquals("[error, error]", heard.toString());
        // the answers of a resolver the player has replaced go nowhere
        player.setTokenResolver(new WanbaMediaPlayer.DefaultTokenResolver());
        resolver.onResponse(reply(200, "{\"data\":{\"playUrl\":\"" + MEDIA + "late.mp4\"}}"));
        // A failure from the old resolver is also ignored, so the count stays at the two errors.
        resolver.onFailure(null, new IOException("late"));
        assertEquals(2, heard.size());
    }

    @Test
    public void progressTicksWhilePlayingAndThePlayListAdvances() throws Exception {
        // The progress checks below treat each track as 1000 ms long.
        StandIn.playableMedia(1000);
        WanbaMediaPlayer player = new WanbaMediaPlayer();
        final List<Float> ticks = new ArrayList<>();
        // The listener gets the percent of the current track played.
        player.setOnProgressChangeListener((MediaPlayer mp, float percent) -> ticks.add(percent));
        final List<String> prepared = new ArrayList<>();
        // Starting on each prepare lets playback run on into the next track.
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
        // a player that already has a source takes the list (as a device's player would judge it)
        player.setDataSource(MEDIA + "earlier.mp4");
        // EMULATE applies real state rules only while loadPlayList runs, on a player the
        // setDataSource above has moved out of idle; SILENT afterwards ignores calls made in an
        // invalid state.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.loadPlayList(list);
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
        player.prepare();
        player.start();
        // After 500 ms of simulated time the last tick should be near 50 percent; the tolerance of
        // 10 absorbs tick timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // a tick each 100 ms, the percent of the 1000 ms track played
        assertTrue(ticks.size() >= 4);
        assertEquals(50f, ticks.get(ticks.size() - 1), 10f);
        player.pause();
        int paused = ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No ticks are added while paused.
        assertEquals(paused, ticks.size());

        // the end of a track prepares the next one; previous() goes back, wrapping round
        player.start();
        // 500 ms played plus 600 more passes the 1000 ms end, so the list moves from position 0 to
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, list.currentPosition());
        // From position 1, one previous reaches 0 and the next wraps to 2, the last of three
        // tracks.
        player.previous();
        player.previous();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.currentPosition());
        // The last prepared source shows the player loaded the track at the new position.
        assertEquals(DataSource.toDataSource(MEDIA + "c.mp4").toString(), prepared.get(prepared.size() - 1));
    }
}
