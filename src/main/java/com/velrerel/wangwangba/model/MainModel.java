/*
 * Requests main data, and a WeChat QR code for token and stbId.
 */
package com.velrerel.wangwangba.model;

public interface MainModel {

    void setMainData(OnMainListener onMainListener);
    void setWechatQrcodeData(OnMainListener onMainListener,String token,String stbId);
}
