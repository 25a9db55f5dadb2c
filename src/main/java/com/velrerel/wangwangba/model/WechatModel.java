package com.velrerel.wangwangba.model;

/**
 * Loads WeChat images, videos, QR codes and user data, and deletes items.
 */
public interface WechatModel {

    void setWechatImgData(OnWechatListener onWechatListener, String extend,String model);

    void setWechatVideoData(OnWechatListener onWechatListener, String extend,String model);

    void setWechatQrcodeData(OnWechatListener onWechatListener, String extend,String model);

    void setWechatUserData(OnWechatListener onWechatListener, String stb,String model);

    /**
     * Delete requests take only a parent_id and report through the listener.
     */
    void setWechatImgDeleteData(OnWechatListener onWechatListener, String parent_id);

    void setWechatVideoDeleteData(OnWechatListener onWechatListener, String parent_id);
}
