/*
 * Public static fields hold process-wide values that any code can read or overwrite.
 */
package com.velrerel.wangwangba.utils;

public class Product {

    public static String flavor;
    public static String packageName;
    public static String versionName;
    /**
     * Stays 0, and the String fields null, until some caller assigns them.
     */
    public static int versionCode;
    public static String appId;
    public static String appKey;

    public static String macAddr;
    public static String stb;

}
