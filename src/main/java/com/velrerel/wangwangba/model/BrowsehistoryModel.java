package com.velrerel.wangwangba.model;

/**
 * Loads browse history and WeChat user data; results come back through the listener.
 */
public interface BrowsehistoryModel {

    void setBrowsehistoryData(OnBrowsehistoryListener onBrowsehistoryListener,String item_name);

    void setWechatUserData(OnBrowsehistoryListener onBrowsehistoryListener, String stb, String model);
}
