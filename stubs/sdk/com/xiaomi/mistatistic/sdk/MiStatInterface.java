/*
 * Stand-in for the Xiaomi MiStat analytics SDK (not served). An analytics service: it writes each
 * call to the log.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

public class MiStatInterface {
    private static final String TAG = "MiStatInterface";

    public static void initialize(Context context, String appId, String appKey, String channel) {
        Log.d(TAG, "initialize " + appId + " channel " + channel);
    }

    public static void recordPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void recordPageEnd() {
        Log.d(TAG, "page end");
    }
}
