/*
 * Robolectric tests of the home screen Login2Activity. OldScreens.home() opens it from the welcome
 * screen's start intent, with its push socket bound, and tearDown closes it. The tests wait,
 * through StandIn.until or loaded(), for server data to fill the tab pages whose views the static
 * Pager.page1 to page5 fields hold. They then click tiles and check which screen was started and
 * which static Login2Activity fields were set for it. Other tests cover the trailer player, the
 * order and payment panels, the diary tab, the update download and the exit panel.
 */
package com.velrerel.wangwangba;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrerel.wangwangba.Pager.page1;
import com.velrerel.wangwangba.Pager.page2;
import com.velrerel.wangwangba.Pager.page3;
import com.velrerel.wangwangba.Pager.page4;
import com.velrerel.wangwangba.Pager.page5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Login2ActivityTest {
    private ActivityController<Login2Activity> controller;
    private Login2Activity home;

    @Before
    public void setUp() throws Exception {
        OldScreens.fresh();
        controller = OldScreens.home();
        home = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        OldScreens.close(controller);
    }

    /**
     * Class name of the next started intent. started() removes it from Robolectric's queue, so
     * each call sees the following start, and the call throws if nothing was started.
     */
    private String opened() {
        return OldScreens.started(home).getComponent().getClassName();
    }

    private void loaded(String field) throws Exception {
        // Polls the named private field by reflection until it is non-null. The tests use the list
        // fields as the sign that a tab's data has arrived.
        StandIn.until(() -> ReflectionHelpers.getField(home, field) != null);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void recommendTilesOpenAShowAWikiItemOrTheOrderPanel() throws Exception {
        // Waits for the fourth title text and the sixth image so every tile is filled before any
        // is clicked.
        StandIn.until(() -> text(page1.tuijian_tv4).equals("泰迪跳舞") && page1.tuijian_iv6.getDrawable() != null);
        page1.tuijian_iv1.performClick();
        assertEquals(ShowBofangActivity.class.getName(), opened());
        // Each tile hands its target over in static fields of Login2Activity, which
        // ShowBofangActivity reads. The first tile sets url_wws17 and shipin_url17.
        assertTrue(Login2Activity.url_wws17);
        assertEquals("show-swim", Login2Activity.shipin_url17);
        page1.tuijian_iv2.performClick();
        assertEquals(XiaobaikeActivity.class.getName(), opened());
        assertEquals("wiki-grass", Login2Activity.baike_token);
        page1.tuijian_iv3.performClick();
        // The third tile starts no screen; it shows the order panel inside the home instead.
        assertEquals(View.VISIBLE, home.findViewById(R.id.dinggou_yemian).getVisibility());
        assertTrue(OldScreens.reported("1100 200032"));
    }

    @Test
    public void trailerLoopsItsPlaylistWhileTheFirstTabShows() throws Exception {
        // Every data source plays for one second once prepared.
        StandIn.playableMedia(1000);
        // Robolectric creates no surface, so the SurfaceView's callbacks are fired by hand. The
        // test then waits until home.mediaPlay exists and is playing.
        OldScreens.surfaceCreated(home.findViewById(R.id.page1_surfaceview));
        StandIn.until(() -> home.mediaPlay != null && home.mediaPlay.isPlaying());
        assertTrue(OldScreens.source(home.mediaPlay).startsWith(
                "http://" + StandIn.HOST + ":8062/api/wangwangba/program/trailer-1?auth_token="));
        // Completing the first trailer sets the player to the next playlist entry, trailer-2,
        // which then starts playing.
        shadowOf(home.mediaPlay).invokeCompletionListener();
        assertTrue(OldScreens.source(home.mediaPlay).contains("/program/trailer-2?"));
        StandIn.until(() -> home.mediaPlay.isPlaying());
        // Moving focus to the second tab title leaves the first tab, and the trailer is expected
        // to stop.
        home.findViewById(R.id.tuijian_tv2).requestFocus();
        assertFalse(home.mediaPlay.isPlaying());
    }

    @Test
    public void showWikiAndChannelTabsFillAndTheirTilesOpenTheirScreens() throws Exception {
        // All three lists must be loaded before their tabs are checked.
        loaded("wangwangshow_arr");
        loaded("baike_arr");
        loaded("dogtv_arr");
        // Focusing a tab title brings up that tab's page.
        home.findViewById(R.id.tuijian_tv5).requestFocus();
        StandIn.until(() -> text(page5.wangwangshow_tv6).equals("泰迪跳舞") && page5.wangwangshow_iv6.getDrawable() != null);
        page5.wangwangshow_iv2.performClick();
        assertEquals(ShowBofangActivity.class.getName(), opened());
        assertTrue(Login2Activity.url_wws12);
        // each show reports its own codes
        assertEquals("502", Login2Activity.content_code2);

        home.findViewById(R.id.tuijian_tv4).requestFocus();
        StandIn.until(() -> text(page4.baike_tv5).equals("训练狗狗握手") && page4.baike_iv5.getDrawable() != null);
        // The third wiki tile hands over its own token.
        page4.baike_iv3.performClick();
        assertEquals(XiaobaikeActivity.class.getName(), opened());
        assertEquals("wiki-food", Login2Activity.baike_token);

        home.findViewById(R.id.tuijian_tv3).requestFocus();
        StandIn.until(() -> page3.dogtv_iv6.getDrawable() != null && page3.dogtv_iv1.getDrawable() != null);
        // Channel tiles mix targets: the fifth plays a video through ShowBofangActivity, and the
        // sixth sets a wiki token.
        page3.dogtv_iv5.performClick();
        assertEquals(ShowBofangActivity.class.getName(), opened());
        assertEquals("dogtv-welcome", Login2Activity.shipin_url);
        page3.dogtv_iv6.performClick();
        assertEquals("wiki-faq", Login2Activity.baike_token);
    }

    @Test
    public void unpaidChannelOpensThePlansAndOnlyAPaidBoxPlaysIt() throws Exception {
        // Both the channel list and the payment list are needed before the order panel can be
        // used.
        loaded("dogtv_arr");
        loaded("arr_zhifubao");
        home.findViewById(R.id.tuijian_tv3).requestFocus();
        // While unpaid, the second channel tile opens the order panel with focus on its first
        // plan.
        page3.dogtv_iv2.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.dinggou_yemian).getVisibility());
        assertTrue(home.findViewById(R.id.dinggou_anniu1).isFocused());
        // the first plan is ordered; its Alipay QR stops where the hidden key is missing
        home.findViewById(R.id.dinggou_anniu1).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.zhifu_yemian).getVisibility());
        // Waits until an order exists for the chosen plan; the QR view still has no drawable.
        loaded("order");
        assertNull(((android.widget.ImageView) home.findViewById(R.id.zhifubao_erweima)).getDrawable());

        // a "paid" push is checked with the server, which still says unpaid
        Intent push = new Intent("com.velrerel.intent.action.MESSENGER_RECEIVER").setPackage(home.getPackageName())
                .putExtra("_event", "message").putExtra("_tag", "alipay.trade.precreate")
                .putExtra("_body", "{\"resultCode\":1,\"message\":\"ok\",\"data\":{}}");
        // The broadcast is aimed at the app's own messenger receiver with the event, tag and JSON
        // body a push carries.
        home.sendBroadcast(push);
        StandIn.until(() -> OldScreens.logged("PUSH", "@@@ tag alipay.trade.precreate"));
        // Twenty waits of one 50 ms tick each give the home 1 s of looper time to check and react.
        // Afterwards it is still on the order panel and has started nothing.
        for (int i = 0; i < 20; i++) StandIn.until(OldScreens::tick);
        assertEquals(View.VISIBLE, home.findViewById(R.id.dinggou_yemian).getVisibility());
        assertNull(OldScreens.started(home));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two BACK presses are needed before the order panel is gone; focus then returns to the
        // tile that opened it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, home.findViewById(R.id.dinggou_yemian).getVisibility());
        assertTrue(page3.dogtv_iv2.isFocused());

        // set paid by the test: the fourth channel tile plays the fourth channel
        ReflectionHelpers.setField(home, "IF_ZHIFU", true);
        page3.dogtv_iv4.performClick();
        assertEquals(MainActivity.class.getName(), opened());
        // DOGTV_NUM holds the chosen channel: 4 for the fourth tile.
        assertEquals(4, Login2Activity.DOGTV_NUM);
    }

    @Test
    public void diaryTabShowsTheBindCodeThenTheDaysAndOpensTheJournal() throws Exception {
        home.findViewById(R.id.tuijian_tv2).requestFocus();
        View bindPanel = home.findViewById(R.id.chengzhang_rela2);
        // Before the box is bound, the diary tab shows the bind panel.
        StandIn.until(() -> bindPanel.getVisibility() == View.VISIBLE);

        String stb = OldScreens.stb();
        StandIn.get(80, "/standin/bind?stb=" + stb);
        // Binding hides the panel, and the first day slot shows the empty text because no media
        // exists yet.
        StandIn.until(() -> bindPanel.getVisibility() == View.GONE && text(page2.chengzhang_tv11).equals("无"));
        // Counts the Volley queues now, so the check below can show that the refreshes added none.
        long queues = OldScreens.queues();
        StandIn.get(80, "/standin/media?stb=" + stb + "&mediaType=img&uploadDate=2017-05-01");
        StandIn.get(80, "/standin/media?stb=" + stb + "&mediaType=video&uploadDate=2017-05-02");
        StandIn.get(80, "/standin/media?stb=" + stb + "&mediaType=img&uploadDate=2017-05-02");
        // Waits until the newest day's summary reflects both 2017-05-02 items, one picture and one
        // video.
        StandIn.until(() -> text(page2.chengzhang_tv12).equals("您发布了1张照片，1个视频"));
        assertEquals("2017-05-02", text(page2.chengzhang_tv11));
        assertEquals("2017-05-01", text(page2.chengzhang_tv21));
        assertEquals("无", text(page2.chengzhang_tv31));
        // the running counts go day by day
        assertEquals(2, Login2Activity.chengzhang_num1);
        assertEquals(3, Login2Activity.chengzhang_num2);
        // each refresh goes through the one request queue
        assertEquals(queues, OldScreens.queues());

        page2.chengzhang_iv2.performClick();
        assertEquals(JournalActivity.class.getName(), opened());
        // After the journal opens, chengzhang_num_pindao reads 2.
        assertEquals(2, Login2Activity.chengzhang_num_pindao);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The update offer appears without any click, once the version check has returned.
        StandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级到最新版本", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.until(() -> "开始下载！".equals(ShadowToast.getTextOfLatestToast()));

        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // ShadowDownloadManager's static queueCounter holds the last id it handed out, which here
        // is the id of the only request.
        long id = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("http://" + StandIn.HOST + "/media/wangwangba.apk", shadowOf(request).getUri().toString());

        // Completion is simulated with the system broadcast carrying that id. The home answers by
        // starting an install intent for the apk.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // A condition that is already true just idles the looper once, which lets the receiver
        // run.
        StandIn.until(() -> true);
        Intent install = OldScreens.started(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("wangwangba.apk"));
    }

    @Test
    public void backShowsTheExitPanelWhoseYesClosesTheHome() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // BACK shows the exit panel rather than leaving. "No" hides it, and a second BACK followed
        // by "yes" finishes the home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.VISIBLE, home.findViewById(R.id.exit_relayout).getVisibility());
        home.findViewById(R.id.exit_no).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.exit_relayout).getVisibility());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        home.findViewById(R.id.exit_yes).performClick();
        assertTrue(home.isFinishing());
    }
}
