/*
 * Checks the screens that a tile opens, each launched with the intent extras OpenActivity would
 * put on it: the album, the episode player, the live channel and the event page. The shared
 * helpers are also used by BrowsehistoryActivityTest. idle advances the paused main looper,
 * noTouch makes later windows D-pad focused, and plays waits until a WanbaPlayer is playing a
 * given uid's media. Tests that need an end of media set its length with StandIn.playableMedia,
 * then call idle a little past that length to reach the end. The pay branch is steered through the
 * static General.payCompleted, which the album test resets at its end.
 */
package com.velrerel.wangwangba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.StandIn;
import com.velrerel.wangwangba.currencyview.EpisodeplayFocusView;
import com.velrerel.wangwangba.util.General;
import com.velrerel.wangwangba.util.Product;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a tile opens: the album, the episode player, the live channel and the event page,
 * each started with the intent OpenActivity builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ContentScreensTest {

    /**
     * Runs every main-looper task that falls due within the next millis of virtual time; the tests
     * step past media ends and animations with it.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** a TV has no touch screen: the windows opened from now on take the D-pad's focus */
    static void noTouch() {
        // The throwaway activity is set up before touch mode is switched off. Callers build their
        // screen after this call, so the screen opens without touch.
        Robolectric.buildActivity(Activity.class).setup();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** waits till the player plays the stand-in's media of this uid */
    public static void plays(WanbaPlayer player, String uid) throws Exception {
        Field field = WanbaPlayer.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        DataSource media = DataSource.toDataSource("http://" + StandIn.HOST + "/media/" + uid + ".mp4");
        // Both conditions are polled together, so a player that is playing some other uid keeps
        // the wait going.
        StandIn.until(() -> player.isPlaying() && media.equals(((ShadowMediaPlayer) Shadow.extract(field.get(player))).getDataSource()));
    }

    @Test
    public void albumShowsItsEpisodesPreviewsTheFirstAndRoutesOk() throws Exception {
        // Media lasts 1000 ms, and payCompleted false makes the first OK below go to the pay
        // screen.
        StandIn.playableMedia(1000);
        General.payCompleted = false;
        Intent intent = new Intent().putExtra("multiVideoUid", "m01");
        ParticularActivity album = Robolectric.buildActivity(ParticularActivity.class, intent).setup().get();
        TextView title = (TextView) album.findViewById(R.id.particular_title_tv);
        StandIn.until(() -> title.getText().length() > 0);
        assertEquals("柯基成长记", title.getText().toString());
        assertTrue(((TextView) album.findViewById(R.id.particular_content_tv)).getText().toString().startsWith("一只柯基"));
        GridView grid = (GridView) album.findViewById(R.id.particular_gridview);
        // Album m01 has four episodes, and the grid is polled until all four cells are laid out.
        assertEquals(4, grid.getAdapter().getCount());
        StandIn.until(() -> grid.getChildCount() == 4 && "第四集 去公园".equals(((TextView) grid.getChildAt(3).findViewById(R.id.program_name)).getText().toString()));
        // the first cell, however often the grid asks for it, shows its episode
        for (int n = 0; n < 2; n++) {
            // A null convertView makes the adapter build the cell afresh each time, so position 0
            // must name the first episode on both calls.
            View first = grid.getAdapter().getView(0, null, grid);
            assertEquals("第一集 回家", ((TextView) first.findViewById(R.id.program_name)).getText().toString());
        }

        WanbaPlayer player = (WanbaPlayer) album.findViewById(R.id.particular_wanbaplayer);
        plays(player, "m01e1");
        assertEquals(View.GONE, album.findViewById(R.id.particular_delaydog_iv).getVisibility());
        // 1100 ms passes the end of the 1000 ms preview; the same uid must play again rather than
        // the next episode.
        idle(1100);
        plays(player, "m01e1");
        // the access is logged
        StandIn.until(() -> !ShadowLog.getLogsForTag("sam statistics").isEmpty());

        // OK on the player frame or an episode: a video, unpaid, opens the pay screen; paid, the episodes
        assertTrue(album.findViewById(R.id.particular_wanbaplayer_focus).isFocusable());
        album.findViewById(R.id.particular_wanbaplayer_focus).performClick();
        // Unpaid, OK on the player frame opens PayActivity. Taking the intent off the queue leaves
        // the next check to see only the episode intent.
        assertEquals(PayActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        General.payCompleted = true;
        // Position 2 is the third episode, so m01e3 is opened, carrying the album type and uid as
        // its parent.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent episode = shadowOf(album).getNextStartedActivity();
        assertEquals("m01e3", episode.getStringExtra("videoUid"));
        assertEquals("multiVideo", episode.getStringExtra("parentType"));
        assertEquals("m01", episode.getStringExtra("parentUid"));
        // Reset because other tests in this run read the static.
        General.payCompleted = false;
    }

    @Test
    public void episodePlayerPlaysTheChosenEpisodeGoesOnAndRecordsTheView() throws Exception {
        StandIn.playableMedia(1000);
        // Starts on m01e4, the last of album m01's four episodes.
        Intent intent = new Intent().putExtra("videoUid", "m01e4").putExtra("parentType", "multiVideo").putExtra("parentUid", "m01");
        noTouch();
        EpisodeplayActivity episodes = Robolectric.buildActivity(EpisodeplayActivity.class, intent).setup().get();
        ViewGroup row = (ViewGroup) episodes.findViewById(R.id.episodeplay_list);
        StandIn.until(() -> row.getChildCount() == 4);
        assertEquals("第二集 学坐下", ((EpisodeplayFocusView) row.getChildAt(1)).episodeplay_foucs_view_name.getText().toString());
        WanbaPlayer player = (WanbaPlayer) episodes.findViewById(R.id.episodeplay_wanbaplayer);
        plays(player, "m01e4");
        // after the last episode the first one
        idle(1100);
        plays(player, "m01e1");
        // The row's third child is episode 3, so clicking it plays m01e3.
        row.getChildAt(2).performClick();
        plays(player, "m01e3");
        // each one played is in the viewing history, newest first
        StandIn.until(() -> StandIn.get(26098, "/v_0_0_1/browses/" + Product.stb).contains("m01e3"));
        String history = StandIn.get(26098, "/v_0_0_1/browses/" + Product.stb);
        assertTrue(history, history.indexOf("m01e3") < history.indexOf("m01e1") && history.indexOf("m01e1") < history.indexOf("m01e4"));
    }

    @Test
    public void liveChannelPlaysItsListInOrderAndLoops() throws Exception {
        StandIn.playableMedia(1000);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        WanbaPlayer player = (WanbaPlayer) live.findViewById(R.id.live_wanbaplay);
        // The channel list holds lv01 and lv02, so the third step checks that it wraps back to
        // lv01. Each step idles 1100 ms to pass a 1000 ms end.
        for (String next : new String[]{"lv01", "lv02", "lv01"}) {
            plays(player, next);
            assertEquals(View.GONE, live.findViewById(R.id.live_gif_iv1).getVisibility());
            idle(1100);
        }
    }

    @Test
    public void aScreenLeftWhileItsVideoLoadsPlaysNothingTillItIsBack() throws Exception {
        // each video takes half a second to load
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 500));
        Field loading = WanbaPlayer.class.getDeclaredField("mPlayer");
        loading.setAccessible(true);
        ActivityController<ParticularActivity> album = Robolectric.buildActivity(ParticularActivity.class, new Intent().putExtra("multiVideoUid", "m01")).setup();
        WanbaPlayer albumPlayer = (WanbaPlayer) album.get().findViewById(R.id.particular_wanbaplayer);
        // A non-null mPlayer means loading has begun; pause and stop then come before the 500 ms
        // preparation ends.
        StandIn.until(() -> loading.get(albumPlayer) != null);
        album.pause().stop();
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class).setup();
        WanbaPlayer livePlayer = (WanbaPlayer) live.get().findViewById(R.id.live_wanbaplay);
        StandIn.until(() -> loading.get(livePlayer) != null);
        live.pause().stop();
        // 1000 ms covers both preparation delays, yet neither player may start. The live screen
        // must also be finishing once stopped.
        idle(1000);
        assertFalse(albumPlayer.isPlaying());
        assertFalse(livePlayer.isPlaying());
        assertTrue(live.get().isFinishing());
        // back on the album its video plays
        album.start().resume();
        // idle runs inside the polled condition so that virtual time advances on each poll and the
        // reload's preparation can complete.
        StandIn.until(() -> {
            idle(100);
            return albumPlayer.isPlaying();
        });
    }

    @Test
    public void eventPageShowsItsUrl() {
        String url = "http://" + StandIn.HOST + "/event/summer.html";
        EventActivity event = Robolectric.buildActivity(EventActivity.class, new Intent().putExtra("url", url)).setup().get();
        // The WebView shadow records the last URL passed to it, which must be exactly the intent's
        // "url" extra.
        assertEquals(url, shadowOf((WebView) event.findViewById(R.id.event_webview)).getLastLoadedUrl());
    }
}
