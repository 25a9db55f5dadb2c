package com.velrerel.wangwangba.model;

/**
 * Requests price lists, creates orders and checks authentication, all through OnPayListener.
 */
public interface PayModel {

    void setPay(OnPayListener onPayListener, int num);

    void setPayYear(OnPayListener onPayListener, int num);

    void setOrder(OnPayListener onPayListener,String stb,String model,String subjects,String opentime);

    void setAuthentication(OnPayListener onPayListener);
}
