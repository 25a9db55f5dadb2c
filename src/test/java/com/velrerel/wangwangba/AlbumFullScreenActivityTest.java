/*
 * Checks AlbumFullScreenActivity on an album holding a picture and a video, opened at the video.
 * The video should play on its page's surface after the pause control is clicked, and stop when
 * the pager leaves that page. A size report arriving after the swipe should still size the video's
 * surface to the screen width. OldScreens.fresh runs before each test, and album builds the intent
 * through OldScreens.media.
 */
package com.velrerel.wangwangba;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumFullScreenActivityTest {
    @Before
    public void setUp() {
        OldScreens.fresh();
    }

    private static final String base = "http://" + StandIn.HOST;

    /** A picture, then a video: opened at the video. */
    private static AlbumFullScreenActivity album() {
        StandIn.playableMedia(5000);
        // Index 1, the video, is the opening position. Its URL is relative, unlike the picture's,
        // and the test expects it played with base in front and an auth_token query after it.
        Intent intent = OldScreens.media(AlbumFullScreenActivity.class, 1, Arrays.asList(base + "/img/a0.png", "/media/a1.mp4"),
                Arrays.asList("img", "video"), Arrays.asList(base + "/img/a0.png", base + "/img/a1-cover.png"));
        return Robolectric.buildActivity(AlbumFullScreenActivity.class, intent).setup().get();
    }

    @Test
    public void videoPagePlaysInPlaceAndStopsWhenLeft() throws Exception {
        long queues = OldScreens.queues();
        AlbumFullScreenActivity album = album();
        ViewPager pager = album.findViewById(R.id.albumVPager);
        assertEquals(1, pager.getCurrentItem());
        OldScreens.surfaceCreated(album.findViewById(R.id.surfaceview_chengzhang));
        ImageView cover = album.findViewById(R.id.chengzhang_video_bg);
        // Volley's ImageLoader hands its pictures over in timed batches
        StandIn.until(() -> OldScreens.tick() && cover.getDrawable() != null);

        // Clicking the pause control hides the cover and starts the page's player.
        album.findViewById(R.id.chengzhang_zanting).performClick();
        assertEquals(View.GONE, cover.getVisibility());
        // mediaPlay is indexed by page, so index 1 is the video page's player.
        MediaPlayer player = album.mediaPlay[1];
        assertTrue(OldScreens.source(player).startsWith(base + "/media/a1.mp4?auth_token="));
        StandIn.until(player::isPlaying);

        // leaving the page it opened at stops its video
        pager.setCurrentItem(0);
        // The stop is checked at once, with no clock advance.
        assertFalse(player.isPlaying());
        // the pages share one request queue
        assertTrue(OldScreens.queues() - queues <= 1);
    }

    @Test
    public void videoSizeReportedAfterSwipingToAPictureFitsTheVideosSurface() {
        AlbumFullScreenActivity album = album();
        OldScreens.surfaceCreated(album.findViewById(R.id.surfaceview_chengzhang));
        album.findViewById(R.id.chengzhang_zanting).performClick();
        ((ViewPager) album.findViewById(R.id.albumVPager)).setCurrentItem(0);
        // The 1280 by 720 size is reported for page 1's player after the pager has already moved
        // to page 0.
        album.onVideoSizeChanged(album.mediaPlay[1], 1280, 720);
        // The surface width is expected to match the display width, not the video's 1280.
        assertEquals(album.getResources().getDisplayMetrics().widthPixels, album.surfaceView[1].getLayoutParams().width);
    }
}
