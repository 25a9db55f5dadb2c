/*
 * Contract for a WeChat screen: callers take its Context and deliver user, image, video and QR
 * code data plus image and video deletion results.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.WechatImgData;
import com.velrerel.wangwangba.model.entity.WechatImgDeleteData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.model.entity.WechatVideoData;
import com.velrerel.wangwangba.model.entity.WechatVideoDeleteData;

/**
 *  微信View
 */
public interface WechatView {
    Context getContextFromAct();
    void showWechatUserData(WechatUserData wechatUserData);
    void showWechatImgData(WechatImgData wechatImgData);
    void showWechatVideoData(WechatVideoData wechatVideoData);
    /**
     * Deletion results arrive as their own types, one for images and one for videos, separate from
     * the list data.
     */
    void showWechatImgDeleteData(WechatImgDeleteData wechatImgDeleteData);
    void showWechatVideoDeleteData(WechatVideoDeleteData wechatVideoDeleteData);
    void showWechatQrcodeData(WechatQrcodeData wechatQrcodeData);
}
