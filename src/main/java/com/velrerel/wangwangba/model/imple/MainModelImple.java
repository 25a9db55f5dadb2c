/*
 * Loads the main screen data from the primary API and a WeChat QR code from the WeChat endpoint,
 * handing each to an OnMainListener. One GitMainService interface is bound twice, to
 * Config.httpUrl() and Config.httpUrlWechat(), and each method picks the proxy whose host serves
 * its request. Both requests run on the IO scheduler and report on the Android main thread; they
 * are independent and can be made in either order. Failures are logged and the listener is not
 * called.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.MainModel;
import com.velrerel.wangwangba.model.OnMainListener;
import com.velrerel.wangwangba.model.entity.MainData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.service.GitMainService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainModelImple implements MainModel {

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitMainService api = retrofit.create(GitMainService.class);

    /**
     * A second Retrofit is needed because a Retrofit instance has a single base URL; using api for
     * the QR code request would send it to the main host.
     */
    Retrofit wechatRetrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrlWechat())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitMainService wechatApi = wechatRetrofit.create(GitMainService.class);
    Context context;

    public MainModelImple(Context context) {
        // Keeps the application context; null throws immediately.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setMainData(final OnMainListener onMainListener) {

        // No arguments are sent, so this request is the same on every call.
        Observable<MainData> observable = api.getMain();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MainData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MainData mainData) {

                        onMainListener.onLoadMainData(mainData);


                    }
                });
    }

    @Override
    public void setWechatQrcodeData(final OnMainListener onMainListener, String token, String stbId) {
        // Goes through wechatApi; token and stbId are forwarded unchanged and are not checked for
        // null or empty here.
        Observable<WechatQrcodeData> observable = wechatApi.getWechatQrcode(token, stbId);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatQrcodeData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatQrcodeData wechatData) {
                        // Runs on the main thread, so the listener may update views directly.
                        onMainListener.onLoadWechatQrcodeData(wechatData);

                    }
                });

    }
}
