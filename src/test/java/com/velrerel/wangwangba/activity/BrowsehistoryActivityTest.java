/*
 * Checks the viewing history. The test first records 32 views by posting to the StandIn browse
 * endpoint for this box, the same request the episode player makes. It then opens
 * BrowsehistoryActivity and checks the grid's order, D-pad paging, the play intent and cell
 * recycling, and finally rebuilds the screen after a user is bound so that the avatar loads. A
 * second test plays one URL in BrowsehistoryPlayerActivity and checks that the screen finishes
 * once the media ends.
 */
package com.velrerel.wangwangba.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.StandIn;
import com.velrerel.wangwangba.util.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.velrerel.wangwangba.activity.ContentScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The viewing history: the grid of what the episode player recorded, newest first, with the
 * bound user's avatar, paging with the D-pad, and OK playing the item full-screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BrowsehistoryActivityTest {

    /** records a view, as EpisodeplayActivity does */
    private static void browse(String videoUid) throws Exception {
        // Posts the form body "videoUid=<uid>" to the browse path for this box's Product.stb on
        // port 26098.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + StandIn.HOST + ":26098/v_0_0_1/browse/" + Product.stb).openConnection();
        c.setDoOutput(true);
        // Closing the body before asking for the response code sends the request; any reply other
        // than 200 fails the test at that point.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("videoUid=" + videoUid).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void gridOfTheRecordedViewsPagesAndPlays() throws Exception {
        StandIn.awaitServer();
        // 14 + 13 + 5 = 32 records, which is the count the grid waits for. Newest first means sy05
        // sits at position 0, sy01 at 4 and mcx13 at 5.
        for (int i = 1; i <= 14; i++) browse(String.format("xbk%02d", i));
        for (int i = 1; i <= 13; i++) browse(String.format("mcx%02d", i));
        for (int i = 1; i <= 5; i++) browse(String.format("sy%02d", i));
        // with nobody bound to the box the grid still shows
        ContentScreensTest.noTouch();
        BrowsehistoryActivity history = Robolectric.buildActivity(BrowsehistoryActivity.class).setup().get();
        GridView grid = (GridView) history.findViewById(R.id.browsehistory_gridview);
        // The count is polled because the list arrives from the server after setup.
        StandIn.until(() -> grid.getAdapter().getCount() == 32);
        StandIn.until(() -> "兔子吃胡萝卜".equals(((TextView) grid.getChildAt(0).findViewById(R.id.program_name)).getText().toString()));
        assertEquals("猫咪抓老鼠", ((TextView) grid.getChildAt(4).findViewById(R.id.program_name)).getText().toString());

        // from the second row DOWN brings the next page to the top
        grid.requestFocus();
        // With five cells to a row, position 5 is the first cell of the second row. DOWN from it
        // must select 10 and scroll so that 10 becomes the first visible cell.
        grid.setSelection(5);
        idle(100);
        history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // The wait lets the scroll settle before the positions are read.
        idle(1500);
        assertEquals(10, grid.getSelectedItemPosition());
        assertEquals(10, grid.getFirstVisiblePosition());

        // OK plays the item's video full-screen
        grid.performItemClick(grid.getSelectedView(), 10, 0);
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(BrowsehistoryPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://" + StandIn.HOST + "/media/mcx08.mp4", play.getStringExtra("url"));
        // the first cell, rebuilt from a recycled one, shows its own item
        View first = grid.getAdapter().getView(0, grid.getChildAt(4), grid);
        assertEquals("兔子吃胡萝卜", ((TextView) first.findViewById(R.id.program_name)).getText().toString());

        // a bound user's avatar shows
        StandIn.get(80, "/standin/bind?stb=" + Product.stb);
        BrowsehistoryActivity again = Robolectric.buildActivity(BrowsehistoryActivity.class).setup().get();
        StandIn.until(() -> ((ImageView) again.findViewById(R.id.browsehistory_iv)).getDrawable() != null);
    }

    @Test
    public void playerPlaysTheUrlUntilItsEnd() throws Exception {
        // The media lasts 1000 ms. At 300 ms it is playing and the screen is still open; another
        // 1100 ms passes the end, after which the screen must be finishing.
        StandIn.playableMedia(1000);
        String url = "http://" + StandIn.HOST + "/media/sy01.mp4";
        BrowsehistoryPlayerActivity player = Robolectric.buildActivity(BrowsehistoryPlayerActivity.class, new Intent().putExtra("url", url)).setup().get();
        idle(300);
        ContentScreensTest.plays((WanbaPlayer) player.findViewById(R.id.browsehistory_wanbaplayer), "sy01");
        assertEquals(View.GONE, player.findViewById(R.id.browsehistory_gif_iv1).getVisibility());
        assertTrue(!player.isFinishing());
        idle(1100);
        assertTrue(player.isFinishing());
    }
}
