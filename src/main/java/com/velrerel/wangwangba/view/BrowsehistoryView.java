/*
 * Contract a screen implements so callers can take its Context and hand it browse-history data and
 * WeChat user data to show.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.BrowsehistoryData;
import com.velrerel.wangwangba.model.entity.WechatUserData;

/**
 *  用户浏览历史View
 */
public interface BrowsehistoryView {
    Context getContextFromAct();
    void showBrowsehistoryData(BrowsehistoryData browsehistoryData);
    void showWechatUserData(WechatUserData wechatUserData);
}
