/*
 * Every method writes one info-level line under the DataReport tag, joining the action and its
 * other values with single spaces; null values print as "null".
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.util.Log;

/**
 * 数据上报：应用、页面、事件和内容的统计。没有上报地址，每条记录写进日志。
 */
public class DataReport {
    private static final String TAG = "DataReport";

    /** 应用启动 "1000"，退出 "2000" */
    public static void AppRetreat(Context context, String action) {
        Log.i(TAG, action);
    }

    /** 进入页面 "1100"，离开页面 "2100" */
    public static void PageRetreat(Context context, String action, String pageCode) {
        Log.i(TAG, action + " " + pageCode);
    }

    /** 事件 "3300"，参数是 JSON */
    public static void EventInformation(Context context, String action, String eventCode, String params) {
        Log.i(TAG, action + " " + eventCode + " " + params);
    }

    /** 开始播放 "1200"，结束播放 "2200"，带观看时长（毫秒） */
    public static void ContentInformation(Context context, String action, String cateCode, String contentCode, String contentName, String duration) {
        // Example: action "1200", category "5", content "77", name "Walk" and duration "0" log the
        // line "1200 5 77 Walk 0".
        Log.i(TAG, action + " " + cateCode + " " + contentCode + " " + contentName + " " + duration);
    }
}
