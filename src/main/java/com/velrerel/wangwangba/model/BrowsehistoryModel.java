/*
 * Requests browse history for stbId, and WeChat user data for token and stbId, via the listener.
 */
package com.velrerel.wangwangba.model;

public interface BrowsehistoryModel {

    void setBrowsehistoryData(OnBrowsehistoryListener onBrowsehistoryListener,String stbId);

    void setWechatUserData(OnBrowsehistoryListener onBrowsehistoryListener, String token, String stbId);
}
