/*
 * Stand-in for the Umeng analytics SDK: the one setting the app makes.
 */
package com.umeng.analytics;

public class AnalyticsConfig {
    public static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
