/*
 * Handles the payment flow's server calls: whether this device has paid and when access expires,
 * the monthly and yearly price lists, and creating an order together with its sign. Unlike the
 * other models it uses plain Retrofit Callbacks with enqueue instead of RxJava, so Retrofit on
 * Android delivers each callback on the main thread. Every method reads fields out of the response
 * body and forwards only those values to the OnPayListener. A failure produces no listener call.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;

import com.velrerel.wangwangba.model.OnPayListener;
import com.velrerel.wangwangba.model.PayModel;
import com.velrerel.wangwangba.model.entity.AuthenticationData;
import com.velrerel.wangwangba.model.entity.OrderData;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.service.GitPayService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;
import com.velrerel.wangwangba.util.Product;
import com.velrerel.wangwangba.util.Util;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayModelImple implements PayModel {


    /**
     * No call adapter is added, so GitPayService methods return Call objects that are run with
     * enqueue.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.testPay())
            .addConverterFactory(GsonConverterFactory.create())
            .client(HeaderClient.genericClient())
            .build();

    GitPayService api = retrofit.create(GitPayService.class);
    Context context;

    public PayModelImple(Context context) {
        // The context is kept as given rather than reduced to the application context.
        // setAuthentication reads it to get the device id.
        this.context = context;
    }


    @Override
    public void setAuthentication(final OnPayListener onPayListener) {

        // The device id from Util.getDeviceId is sent together with Product.appId, so the payment
        // state returned is tied to this device.
        api.getAuthentication(Product.appId, Util.getDeviceId(context)).enqueue(new Callback<AuthenticationData>() {
            @Override
            public void onResponse(Call<AuthenticationData> call, Response<AuthenticationData> response) {
                boolean paycompleted = response.body().getData().isPayCompleted();
                String expiretime = response.body().getData().getExpiretime();
                onPayListener.onloadAuthenticationData(paycompleted, expiretime);
            }

            @Override
            public void onFailure(Call<AuthenticationData> call, Throwable t) {

            }
        });
    }

    @Override
    public void setPay(final OnPayListener onPayListener, final int monthoryear) {
        api.getPay(Product.appId, Product.flavor).enqueue(new Callback<PayData>() {

            @Override
            public void onResponse(Call<PayData> call, Response<PayData> response) {
                List<PayData.DataBean.ListBean> listBeen = response.body().getData().getList();
                // monthoryear is not sent to the server. It is passed back unchanged with the
                // list, so the listener receives the caller's value alongside the prices.
                onPayListener.onloadPayData(listBeen, monthoryear);
            }

            @Override
            public void onFailure(Call<PayData> call, Throwable t) {

            }
        });
    }

    @Override
    public void setPayYear(final OnPayListener onPayListener, final int monthoryear) {
        api.getPayYear(Product.appId, Product.flavor).enqueue(new Callback<PayYearData>() {
            @Override
            public void onResponse(Call<PayYearData> call, Response<PayYearData> response) {
                // Same shape as setPay but against getPayYear, with the list delivered through
                // onloadYearPayData.
                List<PayYearData.DataBean.ListBean> listBeen = response.body().getData().getList();
                onPayListener.onloadYearPayData(listBeen, monthoryear);
            }

            @Override
            public void onFailure(Call<PayYearData> call, Throwable t) {

            }
        });
    }

    @Override
    public void setOrder(final OnPayListener onPayListener, final String subject, final String subjectId, final String price, String provider) {
        // subject, subjectId and price go into the request and are also passed unchanged to the
        // listener. provider is sent but not passed back.
        api.getorder("1156", subject, subjectId, price, provider, Product.stb, Product.flavor).enqueue(new Callback<OrderData>() {
            @Override
            public void onResponse(Call<OrderData> call, Response<OrderData> response) {
                String order = response.body().getData().getOrder();
                String sign = response.body().getData().getSign();
                onPayListener.onloadOrder(subject, subjectId, price, order, sign);

            }

            @Override
            public void onFailure(Call<OrderData> call, Throwable t) {

            }
        });
    }

}
