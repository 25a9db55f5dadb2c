/*
 * Receives the browse history and WeChat user data requested through BrowsehistoryModel, with one
 * callback per request type.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.BrowsehistoryData;
import com.velrerel.wangwangba.model.entity.WechatUserData;

public interface OnBrowsehistoryListener {

    void onLoadBrowsehistoryData(BrowsehistoryData browsehistoryData);

    void onLoadWechatUserData(WechatUserData wechatUserData);
}
