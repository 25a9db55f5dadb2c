package com.velrerel.wangwangba.util;

/**
 * 常用的标识
 */
public class General {
    /**
     * 是否已完成支付
     */
    public static boolean payCompleted = false;

    /**
     * 判断是否强制更新
     */
    public static int isForceUpdate = -1;
}
