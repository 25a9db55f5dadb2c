package com.velrerel.wangwangba.util;

/**
 * 配置
 */
public class Config {
    // 是否使用预上线服务器
    public static boolean debug = false;

    public static String httpUrl() {

        String devUrl = "http://203.0.113.20:26098/";
        String formalUrl = "http://203.0.113.10:26098/";
        String url;
        if (debug)
            url = devUrl;
        else
            url = formalUrl;
        return url;
    }

    public static String httpUrlUpdata() {
        String devUrl = "http://203.0.113.30:8061/";
        return devUrl;
    }
    public static String httpUrlWechat() {
        String devUrl = "http://203.0.113.30/";
        return devUrl;
    }
    public static String testPay() {
        String devUrl = "http://203.0.113.30:8062/api/";
        return devUrl;
    }
    public static String testOrders() {
        String devUrl = "http://203.0.113.30:8066/";
        return devUrl;
    }
}
