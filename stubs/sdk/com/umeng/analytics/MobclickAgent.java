/*
 * Stand-in for the Umeng analytics SDK as the app calls it (the served 6.x jars lack
 * updateOnlineConfig). An analytics service: it only notes the call in the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
        Log.d("MobclickAgent", "updateOnlineConfig " + context.getPackageName());
    }
}
