/*
 * Contract for a payment screen: callers take its Context, then deliver plan lists, an
 * authentication flag and order details.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;

import java.util.List;

/**
 *  支付View
 */
public interface PayActivityView {

    Context getContextFromAct();

    void getPayData(List<PayData.DataBean.ListBean> list, int payType);

    /**
     * PayData and PayYearData lists use distinct element types, so each gets its own method.
     */
    void getPayYearData(List<PayYearData.DataBean.ListBean> list, int payType);

    void getAuthentication(boolean isAuthentication);

    void getOrderData( String subject, String subjectId,String price, String order, String  sign);
}
