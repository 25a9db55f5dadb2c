/*
 * Login screen with two clickable image views that share one overlay mask. Clicking either view
 * toggles the mask and turns focus off on both views while it shows. onCreate builds a
 * version-check URL and sends a Volley JSON request; its listeners get this activity and the
 * current version as an int. startDownload queues an APK with the system DownloadManager and
 * registers the receiver that requestVersion creates, so requestVersion must run first. Back hides
 * the mask if it shows, and otherwise opens an exit confirmation dialog.
 */
package com.velrerel.wangwangba;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.velrerel.wangwangba.util.AppUtil;
import com.velrerel.wangwangba.util.DownloadTask;
import com.velrerel.wangwangba.util.DownloadTaskReceiver;
import com.velrerel.wangwangba.util.FocusImageViewNew;
import com.velrerel.wangwangba.util.Product;

public class LoginActivity extends MonitorActivity {

    ImageView loginButton;

    FocusImageViewNew focusImageView;

    ImageView overlayImageView;

    AlertDialog exitDialog = null;

    /**
     * Created in requestVersion and registered in startDownload for download-complete broadcasts.
     */
    DownloadTaskReceiver downloadReceiver;

    private void requestVersion(String url, int currentVersion) {
        downloadReceiver = new DownloadTaskReceiver();
        // With a null body this Volley constructor sends a GET. The response listener gets the
        // current version so it can compare it with the server's answer.
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null, new VersionResponseListener(this, currentVersion), new VersionErrorListener(this));
        AppUtil.getInstance(this).getRequestQueue().add(request);
    }

    private void showExitDialog() {

        exitDialog = new AlertDialog.Builder(LoginActivity.this).create();

        // The custom layout is set only after show(), because the dialog builds its default
        // content when first shown and would overwrite an earlier setContentView.
        exitDialog.show();

        exitDialog.getWindow().setContentView(R.layout.exit_layout);

        exitDialog.getWindow().findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming ends the activity itself, not just the dialog.
                finish();
            }
        });

        exitDialog.getWindow().findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

    }

    public void startDownload(String taskId, String url, String title, String description, long expectedModified) {
        DownloadTask mNewDownloadTask = new DownloadTask(taskId, Uri.parse(url), title, description, expectedModified);
        DownloadManager.Request request = new DownloadManager.Request(mNewDownloadTask.getDownloadURI());
        // Saves into the app's own external Downloads folder, named after the title; for example,
        // title "app" becomes Download/app.apk.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, title + ".apk");


        DownloadManager mDownloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
        long downloadId = mDownloadManager.enqueue(request);

        mNewDownloadTask.setDownloadId(downloadId);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The filter matches every download-complete broadcast, not only the download queued here.
        this.registerReceiver(downloadReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        loginButton = (ImageView) findViewById(R.id.qrcode_image_view);
        focusImageView = (FocusImageViewNew) findViewById(R.id.focusl_image_view);
        overlayImageView = (ImageView) findViewById(R.id.mask_img);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the mask and removes focus from both views, so remote-control focus cannot
                // land on them under it. A second click reverses this.
                if (overlayImageView.getVisibility() == View.INVISIBLE) {
                    overlayImageView.setVisibility(View.VISIBLE);
                    loginButton.setFocusable(false);
                    focusImageView.setFocusable(false);
                } else {
                    overlayImageView.setVisibility(View.INVISIBLE);
                    loginButton.setFocusable(true);
                    focusImageView.setFocusable(true);
                }
            }
        });

        // Same toggle as the first view, so either view opens or closes the mask.
        focusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlayImageView.getVisibility() == View.INVISIBLE) {
                    overlayImageView.setVisibility(View.VISIBLE);
                    loginButton.setFocusable(false);
                    focusImageView.setFocusable(false);
                } else {
                    overlayImageView.setVisibility(View.INVISIBLE);
                    loginButton.setFocusable(true);
                    focusImageView.setFocusable(true);
                }
            }
        });

        String host = com.velrerel.wangwangba.util.Config.host("http://203.0.113.10:8061/dogtv/getversion");
        // The query is appended to the configured base; with a flavor value F the result is
        // base?flavor=F&type=release&productname=wangwangba&platform=android.
        String url = host + "?flavor=" + Product.flavor + "&type=release&productname=wangwangba&platform=android";

        String version = AppUtil.getAppVersionName(this);

        // The version name is turned into an int so the listener can compare versions numerically.
        requestVersion(url, AppUtil.converVersionNameToInt(version));

        Log.e("ssssss", Product.flavor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed here: it closes the mask if open, or asks before exiting. The
        // activity therefore never closes directly on back.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (overlayImageView.getVisibility() == View.VISIBLE) {
                overlayImageView.setVisibility(View.INVISIBLE);
                loginButton.setFocusable(true);
                focusImageView.setFocusable(true);
            } else {
                showExitDialog();
            }

            return true;
        }

        // All other keys go to MonitorActivity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is claimed as handled but triggers no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
