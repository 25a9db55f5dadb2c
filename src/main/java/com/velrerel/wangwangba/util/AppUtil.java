/*
 * Keeps one process-wide Volley RequestQueue behind a lazily created, synchronized singleton. It
 * also offers static helpers to read and compare the installed version name.
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 版本号工具和全局的 Volley 请求队列
 */
public class AppUtil {
    private static AppUtil sInstance = null;
    private final RequestQueue mRequestQueue;

    private AppUtil(Context context) {
        // The application context is used so the queue does not hold on to whichever activity
        // asked first.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized AppUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppUtil(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 当前安装的版本名，例如 "3.0.2"
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields "0", which converVersionNameToInt turns into 0.
            return "0";
        }
    }

    /**
     * 版本名转成可比较的整数，每段占两位："3.0.2" → 30002，"3.1" → 30100。
     * 某段不是数字时抛出 NumberFormatException。
     */
    public static int converVersionNameToInt(String versionName) {
        String[] parts = versionName.split("\\.");
        int value = 0;
        for (int i = 0; i < 3; i++) {
            value = value * 100 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return value;
    }
}
