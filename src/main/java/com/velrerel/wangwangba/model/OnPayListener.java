package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;

import java.util.List;

/**
 * Callbacks for PayModel: monthly and yearly price lists, a created order, and authentication
 * status.
 */
public interface OnPayListener {

    void onloadPayData(List<PayData.DataBean.ListBean> list, int num);

    void onloadYearPayData(List<PayYearData.DataBean.ListBean> list, int num);

    void onloadOrder(String subject,String trade_no,String total_amount,String sign,String timestamp);

    void onloadAuthenticationData(boolean ispay,String expiretime);
}
