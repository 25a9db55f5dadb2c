/*
 * Receives PayModel results: month and year price lists, each tagged with a monthoryear value, a
 * created order with its sign, and paid status with an expiry time.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;

import java.util.List;

public interface OnPayListener {

    void onloadPayData(List<PayData.DataBean.ListBean> list, int monthoryear);

    void onloadYearPayData(List<PayYearData.DataBean.ListBean> list, int monthoryear);

    void onloadOrder(String subject,String subjectId,String price,String order,String sign);

    void onloadAuthenticationData(boolean ispay,String expiretime);
}
