/*
 * Builds base URLs for the app's HTTP services. Each method returns a fixed address run through
 * host(), so the wwb.host system property can point all of them at another host.
 */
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
        // debug is read on each call, so changing it only affects URLs built afterwards.
        if (debug)
            url = devUrl;
        else
            url = formalUrl;
        return host(url);
    }

    public static String httpUrlUpdata() {
        String devUrl = "http://203.0.113.30:8061/";
        return host(devUrl);
    }
    public static String httpUrlWechat() {
        String devUrl = "http://203.0.113.30/";
        return host(devUrl);
    }
    public static String testPay() {
        String devUrl = "http://203.0.113.30:8062/api/";
        return host(devUrl);
    }
    public static String testOrders() {
        String devUrl = "http://203.0.113.30:8066/";
        return host(devUrl);
    }

    /**
     * 设置了 wwb.host 时，把地址里的主机换成本机地址，端口和路径不变
     */
    public static String host(String url) {
        String local = System.getProperty("wwb.host");
        return local == null ? url : url.replaceFirst("^(\\w+://)?[^/:]+", "$1" + local);
    }
}
