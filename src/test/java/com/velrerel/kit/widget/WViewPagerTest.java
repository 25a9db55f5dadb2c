/*
 * Checks two pagers. WViewPager should turn the page when the D-pad goes right past a page's last
 * node. WGridViewPager should split an adapter's items into grid pages and rebuild them when the
 * data or the column count changes. PagerActivity supplies three two-node pages through a
 * WPagerAdapter. GridActivity starts with an empty WGridViewPager, and the test gives it a
 * GridPagerAdapter later. pageSize finds a laid-out page by its children's ids rather than by
 * child order.
 */
package com.velrerel.kit.widget;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrerel.kit.app.WActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.velrerel.kit.widget.WRootLayoutTest.focused;
import static com.velrerel.kit.widget.WRootLayoutTest.press;
import static com.velrerel.kit.widget.WRootLayoutTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WViewPagerTest {
    /** Three pages of two 100 x 100 nodes each (page p holds ids 10p + 1, 10p + 2). */
    public static class PagerActivity extends WActivity {
        WViewPager pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pager = new WViewPager(this);
            pager.setAdapter(new WViewPager.WPagerAdapter() {
                @Override
                public View onInstantiateItem(ViewGroup container, int index, View reusePage) {
                    // A page handed back for reuse is cleared and refilled, so its old nodes never
                    // keep the ids of another index.
                    WLinearLayout page = reusePage != null ? (WLinearLayout) reusePage : new WLinearLayout(container.getContext());
                    page.removeAllViews();
                    for (int i = 1; i <= 2; i++) {
                        WView node = new WView(container.getContext());
                        // Index 0 gives ids 1 and 2, index 1 gives 11 and 12, and index 2 gives 21
                        // and 22.
                        node.setId(index * 10 + i);
                        page.addView(node, new ViewGroup.LayoutParams(100, 100));
                    }
                    return page;
                }

                @Override
                public void onDesdroyItem(ViewGroup container, int index, View reusePage) {
                }

                @Override
                public int getCount() {
                    return 3;
                }
            });
            // The pager is 100 high, the height of one node.
            setContentView(pager, new ViewGroup.LayoutParams(-1, 100));
        }
    }

    public static class GridActivity extends WActivity {
        WGridViewPager pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pager = new WGridViewPager(this);
            setContentView(pager, new ViewGroup.LayoutParams(-1, 100));
        }
    }

    private static int pageSize(WViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup p = (ViewGroup) pager.getChildAt(i);
            // The page index is derived from the first child's id. Id 11 gives (11 - 1) / 10 = 1.
            // For grid pages the id is position + 1, so id 11 (position 10) is also page 1 at ten
            // items to a page. A page that is not among the children yields -1.
            if (p.getChildCount() > 0 && (p.getChildAt(0).getId() - 1) / 10 == page) return p.getChildCount();
        }
        return -1;
    }

    @Test
    public void rightFromTheLastNodeOfAPageTurnsThePage() {
        PagerActivity activity = start(PagerActivity.class);
        assertEquals(1, focused(activity).getId());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The first RIGHT only moves focus from node 1 to node 2 within page 0.
        assertEquals(0, activity.pager.getCurrentItem());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Another 600 ms lets any page-turn scroll settle before the current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, activity.pager.getCurrentItem());
        // Focus lands on the new page's first node.
        assertEquals(11, focused(activity).getId());
    }

    @Test
    public void theGridPagerPagesItsItemsAndFollowsDataChanges() {
        GridActivity activity = start(GridActivity.class);
        WGridViewPager pager = activity.pager;
        // 23 items of 2 x 5 to a page; the items are 30 x 30 nodes, id = position + 1
        final int[] items = {23};
        final int[] made = {0};
        // A fresh pager starts with no grid adapter.
        assertNull(pager.getGridAdapter());
        pager.setGridAdapter(new WGridViewPager.GridPagerAdapter<WGridViewPager.GridViewHolder>() {
            @Override
            public WGridViewPager.GridViewHolder onCreateViewHolder(ViewGroup parent, int position, int viewType) {
                made[0]++;
                WView item = new WView(parent.getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
                return new WGridViewPager.GridViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(WGridViewPager.GridViewHolder vh, int position, int viewType) {
                // The id comes from the bound position, not the holder, so a reused holder shows
                // its new position's id.
                vh.itemView.setId(position + 1);
            }

            @Override
            public int getCount() {
                return items[0];
            }
        });
        // Page building is left to the looper, so it is drained before pages are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 23 items at 10 to a page round up to 3 pages holding 10, 10 and 3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(10, pageSize(pager, 0));
        assertEquals(10, pageSize(pager, 1));
        // Only pages near the current one are checked as laid out, so the test moves to page 2
        // before measuring it.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pageSize(pager, 2));

        items[0] = 5;
        pager.getGridAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // Five items fit on one page, so the count drops to 1 and the current item falls from 2
        // back to 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(5, pageSize(pager, 0));

        // back to 23 items, on page 1; then 2 x 3 to a page: the pages are rebuilt with the same holders
        items[0] = 23;
        pager.getGridAdapter().notifyDataSetChanged();
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        int holders = made[0];
        // Three columns by two rows give 6 to a page. 23 / 6 rounds up to 4 pages, the last
        // holding 5.
        pager.setGridColumnCount(3);
        pager.getGridAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getAdapter().getCount());
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup p = (ViewGroup) pager.getChildAt(i);
            pages.add(p.getChildAt(0).getId() + "-" + p.getChildAt(p.getChildCount() - 1).getId() + " of " + p.getChildCount());
        }
        Collections.sort(pages);
        // Sorted as strings, so 13-18 comes before 7-12. With the current item at 1, the pages
        // present are 0, 1 and 2, holding ids 1-6, 7-12 and 13-18.
        assertEquals("[1-6 of 6, 13-18 of 6, 7-12 of 6]", pages.toString());
        // The rebuild created no holders beyond those made before the column change.
        assertEquals(holders, made[0]);

        // no adapter: no pages
        pager.setGridAdapter(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's own adapter remains and reports zero pages, and no page views remain.
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, pager.getChildCount());
    }
}
