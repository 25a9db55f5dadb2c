/*
 * Keeps a per-install box id in private shared preferences, and builds a media query string whose
 * token is an MD5 hex digest over a key, the path and the current time.
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备标识和媒体地址签名
 */
public class Util {

    /**
     * 盒子的唯一标识：第一次生成后保存，之后一直不变
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("stb", null);
        // Only a missing entry creates an id, so every later call returns the stored one.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("stb", id).apply();
        }
        return id;
    }

    /**
     * 生成带签名和十六进制时间戳的鉴权参数，追加在媒体地址后面
     */
    public static String encryptUrl(String path) {
        // Whole epoch seconds in lowercase hex, e.g. 255 seconds gives "ff"; the same string feeds
        // both the digest and auth_time.
        String time = Long.toHexString(System.currentTimeMillis() / 1000);
        return "?auth_token=" + md5("YOUR_AUTH_KEY" + path + time) + "&auth_time=" + time;
    }

    private static String md5(String text) {
        try {
            char[] chars = text.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++)
                bytes[i] = (byte) chars[i];
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
