/*
 * Checks the home screen, MainActivity, against the catalogue file that the StandIn server serves.
 * arrange reads a list from that file, so expected names and uids are derived from the same data
 * rather than written out. start() resets Glide, builds the activity with window focus, turns off
 * touch mode and waits until the last tile of every list tab is filled. Each test must call
 * start() before using view or key, because both read main. view looks up views by resource name,
 * and key sends remote keys through the view root. Tests that need the pay branch to open content
 * set the static General.payCompleted and reset it to false at the end.
 */
package com.velrerel.wangwangba.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.StandIn;
import com.velrerel.wangwangba.currencyview.CursorView;
import com.velrerel.wangwangba.util.General;
import com.velrerel.wangwangba.util.Product;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home: the seven tabs filled from their arrange lists, the trailer, the cursor, the two
 * layers of the carousel tabs, the tile routes and the personal center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainActivityTest {
    /**
     * Set by start(), or directly in the test that needs an activity that has not resumed yet.
     */
    private MainActivity main;

    /** the stand-in's catalogue: the list arranged under this uid */
    static JsonArray arrange(String uid) throws Exception {
        // The path is relative to the working directory. Replacing "{host}" makes the URLs in the
        // file match StandIn.HOST, so they compare equal with the ones the app receives.
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data/new.json")), StandardCharsets.UTF_8);
        JsonObject catalogue = new JsonParser().parse(text.replace("{host}", StandIn.HOST)).getAsJsonObject();
        // Returns arrange.<uid>.contentList. An unknown uid yields null from getAsJsonObject, and
        // the chained call then throws.
        return catalogue.getAsJsonObject("arrange").getAsJsonObject(uid).getAsJsonArray("contentList");
    }

    private static String name(JsonArray list, int i) {
        return list.get(i).getAsJsonObject().get("name").getAsString();
    }

    private View view(String name) {
        // Resolving ids by name lets tests build names like "adorable_hottest_focusview" + n in
        // loops.
        return main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }

    private FocusTile tile(String name) {
        return new FocusTile(view(name));
    }

    /** a FocusRecommendView's parts */
    private static class FocusTile {
        final View view;
        final TextView title;
        final ImageView cover;

        /**
         * Both parts are found by fixed ids inside the tile, so each FocusRecommendView is
         * expected to contain them.
         */
        FocusTile(View view) {
            this.view = view;
            title = (TextView) view.findViewById(R.id.foucs_recommend_tv);
            cover = (ImageView) view.findViewById(R.id.foucs_recommend_iv);
        }
    }

    /** starts the home, as a TV (no touch mode), and waits for every tab's list */
    private void start() throws Exception {
        // a load left running by an earlier test lost its result with the looper: a new Glide
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // windowFocusChanged(true) gives the window focus, so requestFocus and keys sent to the
        // view root take effect.
        main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // One tile per list tab, the highest-numbered one (10 or 15). Its title being filled is
        // taken as that tab's list having arrived. The personal center, tab 0, has no list.
        for (String last : new String[]{"homepage_hottest_focusview10", "adorable_hottest_focusview15", "encyclopedias_hottest_focusview15",
                "myrecipes_hottest_focusview15", "masterandi_hottest_focusview10", "outdooradventure_hottest_focusview10"}) {
            final FocusTile tile = tile(last);
            StandIn.until(() -> tile.title.getText().length() > 0);
        }
        idle(500);
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** a remote's key, through the window: an arrow that nothing takes moves the focus */
    private void key(int keyCode) {
        // Going through the view root, rather than Activity.dispatchKeyEvent, lets an arrow that
        // no view consumes run the focus search. The 50 ms afterwards lets posted focus work run.
        main.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(50);
    }

    @Test
    public void eachTabShowsItsArrangeList() throws Exception {
        start();
        // Each row gives the tab's view prefix, its arrange uid, the list offset of tile 1, and
        // the tile count. For the homepage, offset 7 means tile 1 shows item 7 and tile 10 shows
        // item 16; the other tabs start at item 0.
        String[][] tabs = {{"homepage", "ARG001_SY", "7", "10"}, {"adorable", "ARG005_MCX", "0", "15"}, {"encyclopedias", "ARG007_XBK", "0", "15"},
                {"myrecipes", "ARG009_SP", "0", "15"}, {"masterandi", "ARG010_ACZ", "0", "10"}, {"outdooradventure", "ARG010_HWTX", "0", "10"}};
        for (int t = 0; t < tabs.length; t++) {
            String[] tab = tabs[t];
            JsonArray list = arrange(tab[1]);
            // a hidden tab loads its covers once it is shown
            view("main_navigation" + (t + 1)).requestFocus();
            for (int n = 1; n <= Integer.parseInt(tab[3]); n++) {
                final FocusTile tile = tile(tab[0] + "_hottest_focusview" + n);
                assertEquals(tab[0] + n, name(list, Integer.parseInt(tab[2]) + n - 1), tile.title.getText().toString());
                // Only shown tiles are awaited for a cover, since hidden ones load theirs later.
                if (tile.view.isShown()) {
                    StandIn.until(() -> tile.cover.getDrawable() != null);
                }
            }
        }
        JsonArray home = arrange("ARG001_SY");
        // The first recommend slot shows item 0 of the homepage list, ahead of the offset-7 tiles.
        assertEquals(name(home, 0), ((TextView) view("homepage_recommend1").findViewById(R.id.recommend_tv)).getText().toString());
        StandIn.until(() -> main.recommend_iv2.getDrawable() != null && ((ImageView) view("homepage_zhuanti_iv5")).getDrawable() != null);
        // the carousel tabs page through their carousel lists
        for (String[] carousel : new String[][]{{"adorable", "ARG004_MCXLB"}, {"encyclopedias", "ARG006_XBKLB"}, {"myrecipes", "ARG008_SPLB"}}) {
            // Each carousel has exactly one page per entry of its own carousel list.
            assertEquals(arrange(carousel[1]).size(), ((ViewPager) view(carousel[0] + "_viewpager")).getAdapter().getCount());
        }
    }

    @Test
    public void trailerImagesFlipEveryThreeSeconds() throws Exception {
        start();
        ViewPager pager = (ViewPager) view("myviewpager");
        TextView title = (TextView) view("homepage_videobox_tv");
        StandIn.until(() -> pager.getAdapter() != null);
        assertEquals("本周精选：柯基成长记", title.getText().toString());
        String[] titles = {"新片：猫咪的一天", "训犬小课堂开课啦", "本周精选：柯基成长记"};
        // Every 3000 ms the pager moves one page, and page % 3 wraps the third step back to 0. The
        // title follows the page, so the last expected title equals the first.
        for (int page = 1; page <= 3; page++) {
            idle(3000);
            assertEquals(page % 3, pager.getCurrentItem());
            assertEquals(titles[page - 1], title.getText().toString());
        }
        // With image trailers, the video player stays hidden.
        assertEquals(View.GONE, view("homepage_wanbaplayer").getVisibility());
    }

    @Test
    public void videoTrailerPlaysAndGoesOnAtEachEnd() throws Exception {
        StandIn.playableMedia(3000);
        // Told before start, StandIn serves a video trailer for this box. Each 3100 ms wait passes
        // the 3000 ms media end, and the next title must be showing while the player plays.
        StandIn.get(80, "/standin/trailer?stb=" + Product.stb + "&parentType=video");
        start();
        WanbaPlayer player = (WanbaPlayer) view("homepage_wanbaplayer");
        TextView title = (TextView) view("homepage_videobox_tv");
        StandIn.until(() -> player.isPlaying());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("本周精选：柯基成长记", title.getText().toString());
        for (String next : new String[]{"新片：猫咪的一天", "训犬小课堂开课啦", "本周精选：柯基成长记"}) {
            idle(3100);
            StandIn.until(() -> player.isPlaying() && title.getText().toString().equals(next));
        }
    }

    @Test
    public void focusMovesTheCursorOntoTheFocusedTile() throws Exception {
        start();
        int[] at = new int[2];
        // Two zhuanti tiles and then a navigation item, so the cursor moves between different
        // parents.
        for (String name : new String[]{"homepage_zhuanti_iv2", "homepage_zhuanti_iv3", "main_navigation1"}) {
            View tile = view(name);
            assertTrue(tile.requestFocus());
            idle(600);
            // where the tile sits before it grows by 1.1
            ((View) tile.getParent()).getLocationOnScreen(at);
            at[0] += tile.getLeft();
            at[1] += tile.getTop();
            assertEquals(name, at[0], MainActivity.cursor.getX(), 1);
            assertEquals(name, at[1], MainActivity.cursor.getY(), 1);
            assertEquals(name, tile.getWidth(), MainActivity.cursor.getLayoutParams().width);
        }
        // each move animates the cursor towards its own tile only
        Field moves = CursorView.class.getDeclaredField("animSet");
        moves.setAccessible(true);
        assertEquals(4, ((AnimatorSet) moves.get(MainActivity.cursor)).getChildAnimations().size());
        // the hottest row slides the home up, a zhuanti tile slides it back: the cursor goes along
        View top = view("homepage_top_layout");
        float rest = top.getY();
        view("homepage_hottest_focusview1").requestFocus();
        idle(600);
        // Focusing the hottest row moves the top layout up by exactly the bottom layout's height.
        assertEquals(rest - view("homepage_bottom_layout").getHeight(), top.getY(), 1);
        float cursorY = MainActivity.cursor.getY();
        view("homepage_zhuanti_iv1").requestFocus();
        // 150 ms into the slide back, the cursor is already lower than before; another 900 ms lets
        // the layout return to rest.
        idle(150);
        assertTrue("the cursor moves down with the page", MainActivity.cursor.getY() > cursorY);
        idle(900);
        assertEquals(rest, top.getY(), 1);
    }

    /** the uid that an opened album or episode carries */
    private static String opened(Intent intent) {
        String album = intent.getStringExtra("multiVideoUid");
        // An album intent carries multiVideoUid and an episode intent carries videoUid; whichever
        // is present is returned.
        return album != null ? album : intent.getStringExtra("videoUid");
    }

    private static String uid(JsonArray list, int i) {
        return list.get(i).getAsJsonObject().get("contentUid").getAsString();
    }

    @Test
    public void carouselTabsPageTheirCarouselAndSwapTheirLayers() throws Exception {
        General.payCompleted = true;
        start();
        // start() runs the pay check, which StandIn answers as unpaid, so the flag turns false. It
        // is set true again afterwards so that OK opens content instead of the pay screen.
        StandIn.until(() -> !General.payCompleted);
        // paid, so that every entry opens its own album or episode
        General.payCompleted = true;
        String[][] tabs = {{"adorable", "ARG004_MCXLB", "ARG005_MCX"}, {"encyclopedias", "ARG006_XBKLB", "ARG007_XBK"}, {"myrecipes", "ARG008_SPLB", "ARG009_SP"}};
        int[] at = new int[2];
        for (int i = 0; i < tabs.length; i++) {
            String tab = tabs[i][0];
            // Carousel tab i is navigation i + 2, matching fragment index i + 2 below.
            view("main_navigation" + (i + 2)).requestFocus();
            idle(50);
            // DOWN from the tab: the cursor frames the carousel
            key(KeyEvent.KEYCODE_DPAD_DOWN);
            ViewPager pager = (ViewPager) view(tab + "_viewpager");
            assertTrue(tab, pager.isFocused());
            // 600 ms lets the cursor animation reach the carousel frame before its position is
            // compared.
            idle(600);
            View frame = view(tab + "_viewpager_foucs");
            frame.getLocationOnScreen(at);
            assertEquals(tab, at[0], MainActivity.cursor.getX(), 1);
            assertEquals(tab, at[1], MainActivity.cursor.getY(), 1);
            assertEquals(tab, frame.getWidth(), MainActivity.cursor.getLayoutParams().width);
            // RIGHT and LEFT turn the pages, OK opens the entry on the page
            JsonArray carousel = arrange(tabs[i][1]);
            int last = carousel.size() - 1;
            // From page 0, size − 1 RIGHT presses reach the last page; a list of 4 takes 3 presses
            // to reach page 3.
            for (int page = 1; page <= last; page++) {
                key(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            assertEquals(last, pager.getCurrentItem());
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(tab, uid(carousel, last), opened(shadowOf(main).getNextStartedActivity()));
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(last - 1, pager.getCurrentItem());
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(tab, uid(carousel, last - 1), opened(shadowOf(main).getNextStartedActivity()));
            // a move down handed over from the carousel lands on tile 3 below it
            Fragment fragment = main.getSupportFragmentManager().getFragments().get(i + 2);
            // setMoveDown is called by name through reflection on the tab's fragment. Focus must
            // land on tile 3, and tile 3 must be shown.
            fragment.getClass().getMethod("setMoveDown").invoke(fragment);
            idle(50);
            assertTrue(tab, view(tab + "_hottest_focusview3").isFocused() && view(tab + "_hottest_focusview3").isShown());

            // DOWN and UP swap the layers; the lower layer opens its own entries
            view(tab + "_hottest_focusview2").requestFocus();
            // DOWN from tile 2 hides the upper layer and focuses tile 7. Tiles start at offset 0,
            // so tile 7 opens item 6 and tile 15 opens item 14.
            key(KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(View.GONE, view(tab + "_layout_up").getVisibility());
            assertEquals(View.VISIBLE, view(tab + "_layout_bottom").getVisibility());
            assertTrue(view(tab + "_hottest_focusview7").isFocused());
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(tab, uid(arrange(tabs[i][2]), 6), opened(shadowOf(main).getNextStartedActivity()));
            assertEquals(tab, uid(arrange(tabs[i][2]), 14), opened(click(tab + "_hottest_focusview15")));
            // UP restores the upper layer and returns focus to tile 2.
            key(KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(View.VISIBLE, view(tab + "_layout_up").getVisibility());
            assertTrue(view(tab + "_hottest_focusview2").isFocused());
        }
        General.payCompleted = false;
    }

    @Test
    public void carouselsBeforeTheirDataAndOnceTheirViewIsRebuilt() throws Exception {
        // focus and OK on a carousel whose pages have not arrived do nothing
        main = Robolectric.buildActivity(MainActivity.class).create().start().get();
        for (String tab : new String[]{"adorable", "encyclopedias", "myrecipes"}) {
            View pager = view(tab + "_viewpager");
            pager.getOnFocusChangeListener().onFocusChange(pager, true);
            pager.performClick();
            pager.getOnFocusChangeListener().onFocusChange(pager, false);
        }
        // the carousel's frame, focused before it was laid out, keeps its size
        idle(400);
        for (String tab : new String[]{"adorable", "encyclopedias", "myrecipes"}) {
            // 400 ms after the early focus, each frame must still be at scale 1.
            assertEquals(tab, 1f, view(tab + "_viewpager_foucs").getScaleX(), 0.001f);
        }
        // Replaces main with a fully started home for the rebuild checks.
        start();
        // a tab's rebuilt view shows each page once
        String[][] tabs = {{"adorable", "ARG004_MCXLB"}, {"encyclopedias", "ARG006_XBKLB"}, {"myrecipes", "ARG008_SPLB"}};
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = main.getSupportFragmentManager().getFragments().get(i + 2);
            // Detach then attach rebuilds the fragment's view. The page count must stay equal to
            // the list size, not grow on reattach.
            main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            view("main_navigation" + (i + 2)).requestFocus();
            ViewPager pager = (ViewPager) view(tabs[i][0] + "_viewpager");
            StandIn.until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
            assertEquals(arrange(tabs[i][1]).size(), pager.getAdapter().getCount());
        }
    }

    private Intent click(String name) {
        return click(view(name));
    }

    private Intent click(View v) {
        // A false return means the view had no click listener. The returned intent is taken off
        // the queue, so each call sees only its own launch.
        assertTrue(v.performClick());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void okOnATileRoutesThroughOpenActivityAndThePayCheck() throws Exception {
        General.payCompleted = true;
        start();
        // the stand-in's check says unpaid
        StandIn.until(() -> !General.payCompleted);
        Intent album = click(view("homepage_recommend1").findViewById(R.id.recommend_iv_bg));
        assertEquals(ParticularActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("m01", album.getStringExtra("multiVideoUid"));
        Intent event = click("homepage_zhuanti_iv1");
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        // zhuanti_iv1 opens the event page with the "url" of item 2 of the homepage list.
        assertEquals(arrange("ARG001_SY").get(2).getAsJsonObject().get("url").getAsString(), event.getStringExtra("url"));
        // Unpaid, zhuanti_iv2 opens the pay screen; once paid below, it opens LiveActivity.
        assertEquals(PayActivity.class.getName(), click("homepage_zhuanti_iv2").getComponent().getClassName());
        assertEquals(BrowsehistoryActivity.class.getName(), click("homepage_zhuanti_iv3").getComponent().getClassName());
        assertEquals(WechatActivity.class.getName(), click("homepage_zhuanti_iv4").getComponent().getClassName());
        View video = view("homepage_recommend2").findViewById(R.id.recommend_iv_bg);
        assertEquals(PayActivity.class.getName(), click(video).getComponent().getClassName());

        // once paid, video and live open
        General.payCompleted = true;
        // Paid, the recommend2 video opens the episode player with v01 and the homepage arrange as
        // its parent.
        Intent episode = click(video);
        assertEquals(EpisodeplayActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals("v01", episode.getStringExtra("videoUid"));
        assertEquals("arrange", episode.getStringExtra("parentType"));
        assertEquals("ARG001_SY", episode.getStringExtra("parentUid"));
        assertEquals(LiveActivity.class.getName(), click("homepage_zhuanti_iv2").getComponent().getClassName());
        General.payCompleted = false;
    }

    @Test
    public void personalCenterShowsTheBoxAndItsOrdersAndOpensItsScreens() throws Exception {
        start();
        view("main_navigation0").requestFocus();
        idle(50);
        assertTrue(view("personalcenter_renew_iv").isShown());
        // The user id shown is the last eight characters of Product.stb.
        assertEquals(Product.stb.substring(Product.stb.length() - 8), ((TextView) view("personalcenter_land_userid_tv")).getText().toString());
        // The paid-until text arrives from the server, so it is polled before comparing it with
        // the unpaid message.
        StandIn.until(() -> ((TextView) view("personalcenter_land_paytime_tv")).getText().length() > 0);
        assertEquals("未开通会员", ((TextView) view("personalcenter_land_paytime_tv")).getText().toString());
        assertFalse(((TextView) view("personalcenter_land_paymsg_tv")).getText().toString().isEmpty());
        assertEquals(WechatActivity.class.getName(), click("personalcenter_growup_iv").getComponent().getClassName());
        assertEquals(BrowsehistoryActivity.class.getName(), click("personalcenter_history_iv").getComponent().getClassName());
        assertEquals(PayActivity.class.getName(), click("personalcenter_renew_iv").getComponent().getClassName());
        view("personalcenter_land_iv").performClick();
        // getLatestDialog returns the last dialog shown, which must be the one opened by clicking
        // personalcenter_land_iv.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
