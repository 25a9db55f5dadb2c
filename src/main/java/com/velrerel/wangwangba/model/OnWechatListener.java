/*
 * Receives WechatModel results, with one callback per data type. These are image and video lists,
 * QR code and user data, each requested with token and stbid, and the outcome of deleting one
 * image or video by its id.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.WechatImgData;
import com.velrerel.wangwangba.model.entity.WechatImgDeleteData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.model.entity.WechatVideoData;
import com.velrerel.wangwangba.model.entity.WechatVideoDeleteData;

public interface OnWechatListener {
    void onLoadWechatImgData(WechatImgData wechatImgData);

    void onLoadWechatVideoData(WechatVideoData wechatVideoData);

    void onLoadWechatQrcodeData(WechatQrcodeData wechatQrcodeData);

    void onLoadWechatUserData(WechatUserData wechatUserData);

    void onLoadWechatImgDeleteData(WechatImgDeleteData wechatImgDeleteData);

    void onLoadWechatVideoDeleteData(WechatVideoDeleteData wechatVideoDeleteData);
}
