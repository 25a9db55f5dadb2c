/*
 * Retrofit endpoint that posts a form to user/orders and returns the result as an Observable.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.OrdersData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GitOrdersService {

    /**
     * stb and appid are sent as form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("user/orders")
    Observable<OrdersData> getOrders(@Field("stb") String stb, @Field("appid") String appid);
}
