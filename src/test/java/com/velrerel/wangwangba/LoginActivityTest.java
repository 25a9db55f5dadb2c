/*
 * Robolectric test of LoginActivity. It waits for the update dialog, accepts it and checks that
 * one download request for the apk was made. Clicking the QR image must show the mask and make the
 * QR unfocusable, and BACK must undo both. A second BACK then opens a different dialog whose
 * confirm button finishes the screen. The order matters: the first BACK is consumed by the visible
 * mask, so only the second reaches the exit dialog.
 */
package com.velrerel.wangwangba;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        // Clears singletons and logs left by earlier tests.
        OldScreens.fresh();
    }

    @Test
    public void offersTheNewerVersionTogglesItsMaskAndShowsItsExitDialog() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级到最新版本", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) login.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request count is polled, since the request may be queued only after the click
        // returns.
        StandIn.until(() -> shadowOf(downloads).getRequestCount() == 1);
        // The static queueCounter holds the id of the last request Robolectric's DownloadManager
        // queued, which is this one.
        long id = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
        assertEquals("http://" + StandIn.HOST + "/media/wangwangba.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        View mask = login.findViewById(R.id.mask_img);
        View qrCode = login.findViewById(R.id.qrcode_image_view);
        qrCode.performClick();
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertFalse(qrCode.isFocusable());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.INVISIBLE, mask.getVisibility());
        assertTrue(qrCode.isFocusable());

        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Without this check, getLatestAlertDialog could still be returning the update offer.
        assertNotSame(offer, exit);
        // The exit dialog's confirm button is a view found by id in its layout, not a standard
        // dialog button.
        exit.findViewById(R.id.confirm_btn).performClick();
        assertTrue(login.isFinishing());
    }
}
