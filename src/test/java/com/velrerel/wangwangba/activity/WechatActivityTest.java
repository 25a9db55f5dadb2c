package com.velrerel.wangwangba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.kit.messenger.Letter;
import com.velrerel.kit.messenger.MessageSubscriber;
import com.velrerel.kit.messenger.MessengerClient;
import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.StandIn;
import com.velrerel.wangwangba.util.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.velrerel.wangwangba.activity.ContentScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth diary: the box's videos and pictures, the bind QR code, the pushes of the bind and
 * of a new item, delete mode, and the full-screen pager with its video player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WechatActivityTest {
    static {
        // the push messenger's service (WwbMessengerService) is bound for real
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** waits till the push server has bound the screen's box (call right after the screen starts) */
    static void awaitPush(Activity screen) throws Exception {
        final boolean[] bound = {false};
        MessengerClient.getInstance(screen, null).subscribeMessage(screen, new MessageSubscriber() {
            @Override
            public void onBind(Context context) {
                bound[0] = true;
            }

            @Override
            public void onReceiveMessage(Context context, String tag, Letter message) {
            }
        });
        StandIn.until(() -> bound[0]);
    }

    /** leaves the screen as the user does: the push client is unbound and released, and its socket closes */
    static void leave(ActivityController<?> screen) throws Exception {
        screen.pause().stop().destroy();
        final long closed = System.currentTimeMillis() + 1000;
        StandIn.until(() -> System.currentTimeMillis() > closed);
    }

    private static boolean idled() {
        idle(50);
        return true;
    }

    private static String name(GridView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.program_name)).getText().toString();
    }

    @Test
    public void diaryBindsShowsTheBoxMediaDeletesAndOpens() throws Exception {
        String media = "/standin/media?stb=" + Product.stb + "&mediaType=";
        ContentScreensTest.noTouch();
        // nobody is bound to the box yet: only the upload tile
        ActivityController<WechatActivity> controller = Robolectric.buildActivity(WechatActivity.class).setup();
        WechatActivity diary = controller.get();
        awaitPush(diary);
        GridView grid = (GridView) diary.findViewById(R.id.wechat_gridview);
        StandIn.until(() -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);
        assertEquals("点击上传", name(grid, 0));
        // however often the grid asks for it, cell 0 stays the upload tile
        for (int n = 0; n < 2; n++) {
            assertEquals("点击上传", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.program_name)).getText().toString());
        }

        // OK on the upload tile: the bind QR code; a phone binds: it goes
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        View qr = diary.findViewById(R.id.wechat_layout);
        assertEquals(View.VISIBLE, qr.getVisibility());
        StandIn.until(() -> ((ImageView) diary.findViewById(R.id.wechat_erweima)).getDrawable() != null);
        StandIn.get(80, "/standin/bind?stb=" + Product.stb);
        StandIn.until(() -> qr.getVisibility() == View.GONE);
        assertEquals("扫码成功", ShadowToast.getTextOfLatestToast());

        // what the phone sends shows at once: videos, then a picture (the picture tab)
        StandIn.get(80, media + "video");
        StandIn.until(() -> grid.getAdapter().getCount() == 2);
        StandIn.get(80, media + "video");
        StandIn.until(() -> grid.getAdapter().getCount() == 3);
        StandIn.get(80, media + "img");
        // till the pictures arrive the grid still draws its videos
        StandIn.until(() -> grid.getAdapter().getView(1, null, grid) != null && grid.getAdapter().getCount() == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(grid.requestFocus());
        assertTrue(diary.findViewById(R.id.wechat_video_bg).requestFocus());
        StandIn.until(() -> grid.getAdapter().getCount() == 3);

        // delete mode: OK removes the item
        diary.findViewById(R.id.wechat_delete_iv).performClick();
        idle(100);
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.program_delete).getVisibility());
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        StandIn.until(() -> grid.getAdapter().getCount() == 2);
        assertEquals(1, StandIn.get(80, "/folivora/weivideo/videos/wangwangba?stbId=" + Product.stb).split("mediaId").length - 1);

        // out of delete mode OK opens the pager at the item
        diary.findViewById(R.id.wechat_delete_iv).performClick();
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent pager = shadowOf(diary).getNextStartedActivity();
        assertEquals(ChengzhangrijiNeirongActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(0, pager.getIntExtra("position", -1));
        assertEquals(Arrays.asList("video"), pager.getStringArrayListExtra("urls2"));
        leave(controller);
    }

    @Test
    public void pagerPlaysAVideoAndTheKeysItReturnsTurnThePage() throws Exception {
        StandIn.playableMedia(1000);
        String host = "http://" + StandIn.HOST;
        Intent intent = new Intent()
                .putExtra("position", 0)
                .putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(host + "/media/diary-a.mp4", host + "/img/diary-b.png")))
                .putStringArrayListExtra("urls2", new ArrayList<>(Arrays.asList("video", "img")))
                .putStringArrayListExtra("urls3", new ArrayList<>(Arrays.asList(host + "/img/diary-cover-a.png", host + "/img/diary-cover-b.png")));
        ChengzhangrijiNeirongActivity pages = Robolectric.buildActivity(ChengzhangrijiNeirongActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.neirongPager);
        // Picasso hands its results over in batches every 200 ms (of the paused clock)
        StandIn.until(() -> idled() && ((ImageView) pager.findViewById(R.id.video_cover)).getDrawable() != null);
        pager.findViewById(R.id.video_status).performClick();
        ShadowActivity.IntentForResult play = shadowOf(pages).getNextStartedActivityForResult();
        assertEquals(1000, play.requestCode);
        assertEquals(VideoPlayerActivity.class.getName(), play.intent.getComponent().getClassName());

        // the player plays the video and hands RIGHT back
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play.intent).setup().get();
        idle(300);
        ContentScreensTest.plays((WanbaPlayer) player.findViewById(R.id.browsehistory_wanbaplayer), "diary-a");
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        shadowOf(pages).receiveResult(play.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals(1, pager.getCurrentItem());
        StandIn.until(() -> idled() && ((ImageView) pager.findViewById(R.id.image_view)).getDrawable() != null);
    }
}
