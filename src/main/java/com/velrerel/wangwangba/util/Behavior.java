/*
 * Each method writes one info-level log line under the Behavior tag, joining its values with
 * spaces; nothing is stored or sent elsewhere.
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.util.Log;

/**
 * 用户行为记录：应用启动和页面的进入、退出，写进日志。
 */
public class Behavior {
    private static final String TAG = "Behavior";

    public static void onAppStart(Context context) {
        // Only this method reads the context, and only for the package name.
        Log.i(TAG, "app start " + context.getPackageName());
    }

    public static void onPageResume(Context context, int pageId, String pageName) {
        Log.i(TAG, "resume " + pageId + " " + pageName);
    }

    public static void onPagePause(Context context, int pageId, String pageName) {
        Log.i(TAG, "pause " + pageId + " " + pageName);
    }
}
