package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.MainData;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;

import java.util.List;

/**
 *  首页type对应页面View
 */
public interface MainView {
    Context getContextFromAct();

    void showMainData(MainData mainData);

    void getPayData(List<PayData.DataBean.ListBean> list, int payType);

    void getPayYearData(List<PayYearData.DataBean.ListBean> list, int payType);

    void showWechatQrcodeData(WechatQrcodeData wechatQrcodeData);

    /**
     * Reports whether the user is authenticated; price lists and orders arrive through other
     * callbacks.
     */
    void getAuthentication(boolean isAuthentication);

    /**
     * All order fields, price included, arrive as strings, so the receiver must parse any
     * number it needs.
     */
    void getOrderData(String subject,String subjectId,String price,String order,String sign);
}
