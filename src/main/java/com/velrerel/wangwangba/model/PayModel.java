/*
 * Requests price lists by monthoryear, creates an order for a subject, price and provider, and
 * checks payment authentication.
 */
package com.velrerel.wangwangba.model;

public interface PayModel {

    void setPay(OnPayListener onPayListener, int monthoryear);

    void setPayYear(OnPayListener onPayListener, int monthoryear);

    void setOrder(OnPayListener onPayListener,String subject,String subjectId,String price,String provider);

    void setAuthentication(OnPayListener onPayListener);
}
