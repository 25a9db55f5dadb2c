/*
 * A single string payload; WechatQrcodeData reuses it unchanged.
 */
package com.velrerel.wangwangba.model.entity;

//视频播放地址
public class VideoUrlData {

    /**
     * data : 播放地址
     */
    private String data;

    public String getData() {
        return data;
    }
}
