/*
 * Requests orders data, passing it to the given OnOrdersListener.
 */
package com.velrerel.wangwangba.model;

public interface OrdersModel {

    void setOrderData(OnOrdersListener onOrdersListener);
}
