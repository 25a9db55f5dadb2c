/*
 * Contract for a personal-center screen: callers take its Context and push personal-center data,
 * two kinds of plan list, an authentication result, orders data and single order details.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.OrdersData;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.model.entity.PersonalCenterData;

import java.util.List;

/**
 *  个人中心View
 */
public interface PersonalCenterView {
    Context getContextFromAct();

    void showPersonalCenterData(PersonalCenterData personalCenterData);

    void getPayData(List<PayData.DataBean.ListBean> list, int payType);

    void getPayYearData(List<PayYearData.DataBean.ListBean> list, int payYearType);

    /**
     * Unlike the payment-screen contract, this authentication callback also carries a String,
     * quxian, alongside the flag.
     */
    void getAuthentication(boolean isAuthentication,String quxian);

    void getOrdersData(OrdersData ordersData);

    void getOrderData( String subject, String subjectId,String price, String order, String  sign);
}
