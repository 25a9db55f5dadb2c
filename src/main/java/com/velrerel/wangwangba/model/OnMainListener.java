package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.MainData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;

/**
 * Receives main data and WeChat QR code data from MainModel requests.
 */
public interface OnMainListener {
    // call back when finish load main data
    void onLoadMainData(MainData mainData);


    void onLoadWechatQrcodeData(WechatQrcodeData wechatQrcodeData);
}
