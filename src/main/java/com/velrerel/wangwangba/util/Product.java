/*
 * Static app and device identity, read by HeaderClient to build request headers.
 */
package com.velrerel.wangwangba.util;

/**
 * 机子信息
 */
public class Product {

    public static String versionName;
    public static int versionCode;
    public static String packageName;
    public static String stb;
    public static String macAddr;
    /**
     * userid and deviceToken start empty rather than null, unlike the other strings.
     */
    public static String userid = "";
    public static String deviceToken = "";
    public static String appKey;
    public static String appId;
    public static String flavor;

}
