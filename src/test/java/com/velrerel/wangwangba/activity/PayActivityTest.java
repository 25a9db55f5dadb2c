package com.velrerel.wangwangba.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.StandIn;
import com.velrerel.wangwangba.util.General;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.util.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velrerel.wangwangba.activity.ContentScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment: the plans, each provider's path (all unpaid: the billing stand-ins never pay, and the
 * Alipay keys are not in this build), and the paid push, sent here by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PayActivityTest {
    static {
        // Makes Robolectric bind real services, so the messenger service the screen binds actually
        // runs and can deliver the broadcast used in the last test.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * JUnit makes a new instance per test, so this is null until the first start() of each test;
     * close() uses it to tear down the screen start() last built.
     */
    private ActivityController<PayActivity> controller;
    private PayActivity pay;

    @After
    public void close() throws Exception {
        // leave pauses, stops and destroys the screen and then waits a second for the push socket
        // to close; resetting the static flag keeps a paid state out of later tests.
        WechatActivityTest.leave(controller);
        General.payCompleted = false;
    }

    /**
     * Reads a label's current text; start() polls this until the plans drawn from the server
     * appear.
     */
    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /** starts the screen for a flavor and waits for both plans */
    private void start(String flavor) throws Exception {
        StandIn.awaitServer();
        // Set before the build, since the flavor decides which pay path a plan click takes in the
        // tests below.
        Product.flavor = flavor;
        // The DangBei test calls start twice, so the earlier screen is left the same way @After
        // leaves it before the next one is built.
        if (controller != null) close();
        controller = Robolectric.buildActivity(PayActivity.class).setup();
        pay = controller.get();
        // Both labels must be non-empty: the plans arrive from the server asynchronously, so
        // asserting right after setup would see empty text.
        StandIn.until(() -> text(R.id.pay_month_tv1).length() > 0 && text(R.id.pay_year_tv1).length() > 0);
    }

    @Test
    public void plansAreShownAndTheQrPathEndsInTheMissingKeysFailure() throws Exception {
        start("qibo");
        // The per-day figures agree with 15 / 30 = 0.50 and 150 / 365 ≈ 0.41, rounded to two
        // places.
        assertEquals("汪汪吧 ￥15/月", text(R.id.pay_month_tv1));
        assertEquals("≈￥ 0.50/天", text(R.id.pay_month_tv2));
        assertEquals("汪汪吧 ￥150/年", text(R.id.pay_year_tv1));
        assertEquals("≈￥ 0.41/天", text(R.id.pay_year_tv2));

        pay.findViewById(R.id.pay_year_iv).performClick();
        // The order number shown in alipay_tv5 starting with WWB marks the order as created.
        StandIn.until(() -> text(R.id.alipay_tv5).startsWith("WWB"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.alipay_layout).getVisibility());
        assertEquals("汪汪吧包年", text(R.id.alipay_tv1));
        assertEquals("1", text(R.id.alipay_tv2));
        assertEquals("150", text(R.id.alipay_tv4));
        // the precreate request cannot be signed: no QR code, nothing paid
        idle(1000);
        assertNull(((ImageView) pay.findViewById(R.id.alipay_erweima)).getDrawable());
        assertFalse(General.payCompleted);
        // No dialog of any kind, so the completed-payment dialog checked in the last test has not
        // appeared on this path.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theXiaomiPathEndsUnpaid() throws Exception {
        start("xiaomi");
        pay.findViewById(R.id.pay_month_iv).performClick();
        StandIn.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(General.payCompleted);
        // The QR panel stays hidden, so this flavor did not enter the Alipay path.
        assertEquals(View.GONE, pay.findViewById(R.id.alipay_layout).getVisibility());
    }

    @Test
    public void theDangbeiPathEndsUnpaid() throws Exception {
        for (String flavor : new String[]{"dangbei", "yunostv"}) {
            start(flavor);
            pay.findViewById(R.id.pay_month_iv).performClick();
            // The order is made asynchronously, so the test polls for the started-for-result
            // intent before taking it.
            StandIn.until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult sdk = shadowOf(pay).getNextStartedActivityForResult();
            assertEquals(DangBeiPayActivity.class.getName(), sdk.intent.getComponent().getClassName());
            // Extras for the month plan: the product id, the price 15 as text, and an order number
            // that begins with WWB.
            assertEquals("WWB-MONTH", sdk.intent.getStringExtra("PID"));
            assertEquals("15", sdk.intent.getStringExtra("Pprice"));
            assertTrue(sdk.intent.getStringExtra("order").startsWith("WWB"));
            Activity dangbei = Robolectric.buildActivity(DangBeiPayActivity.class, sdk.intent).setup().get();
            shadowOf(pay).receiveResult(sdk.intent, shadowOf(dangbei).getResultCode(), shadowOf(dangbei).getResultIntent());
            assertFalse(General.payCompleted);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void thePaidPushCompletesPaymentAndOpensThePaidRoutes() throws Exception {
        start("qibo");
        // The broadcast is only useful once the screen's messenger client has bound, so the test
        // waits for the bind first.
        WechatActivityTest.awaitPush(pay);
        // what the messenger service hands on when the server pushes the Alipay notice
        Intent notice = new Intent("com.velrerel.intent.action.MESSENGER_RECEIVER")
                .putExtra("_event", "message")
                .putExtra("_tag", "alipay.trade.precreate")
                .putExtra("_body", "{\"resultCode\":1,\"message\":\"ok\",\"data\":{}}")
                .setPackage(pay.getPackageName());
        // Sent with the messenger permission and addressed to this package, in place of the push
        // server, which never pushes a payment.
        RuntimeEnvironment.getApplication().sendBroadcast(notice, "com.velrerel.permission.MESSENGER_RECEIVER");
        // Polled, because the broadcast is delivered on the main looper.
        StandIn.until(() -> General.payCompleted);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short idle lets the positive button's handling finish the pay screen.
        idle(10);
        assertTrue(pay.isFinishing());

        // With payment completed, OpenActivity routes a video to EpisodeplayActivity and a live
        // video to LiveActivity, each started from the pay screen.
        new OpenActivity().openActivity(null, pay, "arrange", "video", "ARG001_SY", "v01", null);
        assertEquals(EpisodeplayActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        new OpenActivity().openActivity(null, pay, "arrange", "livevideo", "ARG001_SY", "live", "");
        assertEquals(LiveActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }
}
