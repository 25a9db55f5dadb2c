/*
 * Receives the orders data requested through OrdersModel.setOrderData.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.OrdersData;

public interface OnOrdersListener {

    void onLoadOrdersData(OrdersData ordersData);
}
