/*
 * Requests the order list once per setOrderData call and passes the parsed OrdersData to an
 * OnOrdersListener. The Retrofit client is built per instance on Config.testOrders() with Gson and
 * RxJava adapters. The query is formed from Product.stb and Product.appId, so the caller supplies
 * only the listener.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;

import com.velrerel.wangwangba.model.OnOrdersListener;
import com.velrerel.wangwangba.model.OrdersModel;
import com.velrerel.wangwangba.model.entity.OrdersData;
import com.velrerel.wangwangba.service.GitOrdersService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;
import com.velrerel.wangwangba.util.Product;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrdersModelImple implements OrdersModel {
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.testOrders())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();

    GitOrdersService api = retrofit.create(GitOrdersService.class);
    Context context;


    public OrdersModelImple(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setOrderData(final OnOrdersListener onOrdersListener) {
        // The fetch runs on the IO scheduler, and onNext is delivered on the main thread so the
        // listener can touch the UI.
        api.getOrders(Product.stb, Product.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersData>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures end here with no logging and no listener call, so only successful
                    // responses are reported.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(OrdersData ordersData) {
                        onOrdersListener.onLoadOrdersData(ordersData);
                    }
                });

    }
}
