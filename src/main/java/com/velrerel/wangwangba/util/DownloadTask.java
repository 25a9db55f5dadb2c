/*
 * Only the download URI is stored; the id, name, desc and size arguments are not kept.
 */
package com.velrerel.wangwangba.util;

import android.net.Uri;

/**
 * 一个下载任务：下载地址、名称和说明，交给 DownloadManager 后记下它的下载 id
 */
public class DownloadTask {
    private final Uri mUri;
    /**
     * Stays -1 until setDownloadId records a real id.
     */
    private long mDownloadId = -1;

    /** 名称和说明由 DownloadManager.Request 自己设置，这里只记下载地址 */
    public DownloadTask(String id, Uri uri, String name, String desc, long size) {
        mUri = uri;
    }

    public Uri getDownloadURI() {
        return mUri;
    }

    public void setDownloadId(long downloadId) {
        mDownloadId = downloadId;
    }
}
