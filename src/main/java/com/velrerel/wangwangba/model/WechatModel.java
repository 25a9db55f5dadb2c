/*
 * Requests WeChat images, videos, QR code and user data, each with a token and stbid. Results,
 * including the two deletions, arrive on the OnWechatListener callback that matches each data
 * type.
 */
package com.velrerel.wangwangba.model;

public interface WechatModel {

    void setWechatImgData(OnWechatListener onWechatListener, String token,String stbid);

    void setWechatVideoData(OnWechatListener onWechatListener, String token,String stbid);

    void setWechatQrcodeData(OnWechatListener onWechatListener, String token,String stbid);

    void setWechatUserData(OnWechatListener onWechatListener, String token,String stbid);

    /**
     * Delete requests take only the item id and report through the listener.
     */
    void setWechatImgDeleteData(OnWechatListener onWechatListener, String imageid);

    void setWechatVideoDeleteData(OnWechatListener onWechatListener, String videoid);
}
