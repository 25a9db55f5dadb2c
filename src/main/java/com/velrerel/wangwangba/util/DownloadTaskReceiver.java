/*
 * Reacts to a download-finished broadcast by looking up that download and opening the system
 * installer on the saved file.
 */
package com.velrerel.wangwangba.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * 下载完成：找到下载好的安装包，打开系统安装界面
 */
public class DownloadTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the broadcast carries no id.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor.moveToFirst()) {
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            // A row with no local URI has no file to open, so the installer is skipped.
            if (localUri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");
                // Needed because the receiver's context is not an activity.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        }
        // The cursor is closed on both paths, whether or not a row was found.
        cursor.close();
    }
}
