/*
 * Checks that ChengzhangrijiActivity groups media by upload day with the newest first, lays each
 * day's items in rows of five, and opens ChengzhangrijiNeirongActivity at the clicked item's
 * overall position. The test binds an stb through StandIn and adds six pictures on one day and one
 * video on a later day. It then waits for the group layout to fill before checking it.
 */
package com.velrerel.wangwangba;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChengzhangrijiActivityTest {
    @Before
    public void setUp() {
        OldScreens.fresh();
    }

    @Test
    public void groupsNewestFirstInRowsOfFiveAndOpensThePager() throws Exception {
        String stb = OldScreens.stb();
        StandIn.get(80, "/standin/bind?stb=" + stb);
        // Six pictures on the same day; with the video there are seven items in all.
        for (int i = 0; i < 6; i++) StandIn.get(80, "/standin/media?stb=" + stb + "&mediaType=img&uploadDate=2017-05-01");
        StandIn.get(80, "/standin/media?stb=" + stb + "&mediaType=video&uploadDate=2017-05-02");
        long queues = OldScreens.queues();
        ChengzhangrijiActivity diary = Robolectric.buildActivity(ChengzhangrijiActivity.class).setup().get();
        LinearLayout groups = diary.findViewById(R.id.chengzhangriji_layout);
        // Four children: for each of the two days, a day header followed by its rows.
        StandIn.until(() -> groups.getChildCount() == 4);
        // the rows and avatars share one request queue
        assertTrue(OldScreens.queues() - queues <= 1);
        assertEquals(1, ((LinearLayout) diary.findViewById(R.id.weixin_user_list_container)).getChildCount());
        // The later day, holding the video, comes first.
        assertEquals("2017-05-02", ((TextView) groups.getChildAt(0)).getText().toString());
        assertEquals("2017-05-01", ((TextView) groups.getChildAt(2)).getText().toString());
        ViewGroup rows = (ViewGroup) groups.getChildAt(3);
        // Six pictures at five to a row make two rows, holding 5 and 1.
        assertEquals(2, rows.getChildCount());
        assertEquals(5, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount());

        // the third picture of the older day is item 3 of all
        ((ViewGroup) rows.getChildAt(0)).getChildAt(2).findViewById(R.id.weixin_demo_iv1).performClick();
        Intent pager = OldScreens.started(diary);
        assertEquals(ChengzhangrijiNeirongActivity.class.getName(), pager.getComponent().getClassName());
        // The position counts across days. The video is item 0, so the third picture of the older
        // day is 1 + 2 = 3.
        assertEquals(3, pager.getIntExtra("position", -1));
        // urls holds all seven items, and urls2 holds their kinds with the video first.
        assertEquals(7, pager.getStringArrayListExtra("urls").size());
        assertEquals("video", pager.getStringArrayListExtra("urls2").get(0));
    }
}
