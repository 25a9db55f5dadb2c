/*
 * Robolectric tests of JournalActivity's cover grid. Each test first makes GET requests on port 80
 * to the server StandIn reaches, binding this box's id and adding dated media. It then opens the
 * screen and waits for its push socket to bind before reading the RecyclerView. The grid holds a
 * date entry per day plus one entry per media item, so the expected counts follow from what was
 * sent. tearDown unbinds and releases the static MessengerClient, then destroys the screen and
 * waits for the socket to be let go, so the next test starts clean.
 */
package com.velrerel.wangwangba;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.velrerel.kit.messenger.MessengerClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JournalActivityTest {
    private String stb;
    private ActivityController<JournalActivity> controller;
    private JournalActivity journal;
    private RecyclerView grid;

    @Before
    public void setUp() {
        OldScreens.fresh();
        // The box's device id, passed as the stb parameter of every request to the server.
        stb = OldScreens.stb();
    }

    /** The journal as the home's diary tile opens it (no extras), its push socket bound. */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(JournalActivity.class).setup();
        journal = controller.get();
        grid = journal.findViewById(R.id.cover_list);
        StandIn.until(() -> OldScreens.logged("MessengerReceiver", "@@@ >> handle event bind"));
    }

    /** JournalActivity keeps the push client: unbind it as the home would. */
    @After
    public void tearDown() throws Exception {
        // MessengerClient is reached through its static sInstance field. unbind runs before
        // release, and both take the activity that bound it.
        MessengerClient client = ReflectionHelpers.getStaticField(MessengerClient.class, "sInstance");
        client.unbind(journal);
        client.release(journal);
        OldScreens.close(controller);
    }

    private void send(String mediaType, String date) throws Exception {
        // Each call adds one media item of the given type and upload date for this box.
        StandIn.get(80, "/standin/media?stb=" + stb + "&mediaType=" + mediaType + "&uploadDate=" + date);
    }

    private void clickCover(int position) throws Exception {
        // findViewHolderForAdapterPosition is null until the RecyclerView has laid out that
        // position, so the looper is advanced in 50 ms ticks until it is. The click goes to the
        // item's focus_mask view.
        StandIn.until(() -> OldScreens.tick() && grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.focus_mask).performClick();
    }

    @Test
    public void gridShowsUsersAndDatedGroupsOpensThePagerAndTakesAPushedItem() throws Exception {
        StandIn.get(80, "/standin/bind?stb=" + stb);
        send("img", "2017-05-01");
        send("img", "2017-05-02");
        send("video", "2017-05-02");
        open();
        // Two dates plus three items make five entries.
        StandIn.until(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals(1, ((LinearLayout) journal.findViewById(R.id.avator_list)).getChildCount());

        // date, video, picture, date, picture: OK on the third item opens the pager at cover 1
        clickCover(2);
        Intent pager = OldScreens.started(journal);
        assertEquals(ChengzhangrijiNeirongActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));
        // urls2 carries the kind of every cover across both days, in grid order, not only the
        // clicked day's.
        assertEquals(Arrays.asList("video", "img", "img"), pager.getStringArrayListExtra("urls2"));

        send("img", "2017-05-03");
        // A new date adds a date entry and an item: 5 + 2 = 7.
        StandIn.until(() -> grid.getAdapter().getItemCount() == 7);
        assertEquals(true, OldScreens.reported("3300 100012 {}"));
    }

    @Test
    public void editModeDeletesItemsUntilTheGridIsEmpty() throws Exception {
        StandIn.get(80, "/standin/bind?stb=" + stb);
        send("img", "2017-05-01");
        open();
        StandIn.until(() -> grid.getAdapter().getItemCount() == 2);
        // The edit button switches the grid to a mode where clicking a cover deletes it rather
        // than opening the pager. Deleting the only item also removes its date entry, leaving 0.
        journal.findViewById(R.id.chengzhangriji_bianji_iv).performClick();
        clickCover(1);
        StandIn.until(() -> grid.getAdapter().getItemCount() == 0);
        assertEquals(true, OldScreens.reported("3300 100013 {}"));
        // Once the grid is empty, focus moves to the done button.
        assertEquals(true, journal.findViewById(R.id.chengzhangriji_wancheng_iv).isFocused());
    }
}
