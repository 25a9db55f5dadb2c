/*
 * Loads browse history for an stbId from the main API and a WeChat user record from a separate
 * WeChat endpoint, handing each result to an OnBrowsehistoryListener. The same
 * GitBrowsehistoryService interface is bound to two Retrofit instances with different base URLs,
 * so the field a method calls decides which server answers. Requests run on the IO scheduler and
 * results arrive on the main thread; failures never reach the listener.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.BrowsehistoryModel;
import com.velrerel.wangwangba.model.OnBrowsehistoryListener;
import com.velrerel.wangwangba.model.entity.BrowsehistoryData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.service.GitBrowsehistoryService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BrowsehistoryModelImple implements BrowsehistoryModel {

    /**
     * Both Retrofit instances are created per object at construction, reading Config.httpUrl() and
     * Config.httpUrlWechat() once; a Retrofit keeps the base URL it was built with, so a later
     * change to either value reaches only new instances.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitBrowsehistoryService api = retrofit.create(GitBrowsehistoryService.class);

    Retrofit wechatRetrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrlWechat())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    /**
     * Same interface as api but rooted at the WeChat base URL; calling getBrowsehistory through
     * this field would send that request to the WeChat host instead.
     */
    GitBrowsehistoryService wechatApi = wechatRetrofit.create(GitBrowsehistoryService.class);
    Context context;

    public BrowsehistoryModelImple(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setBrowsehistoryData(final OnBrowsehistoryListener onBrowsehistoryListener, String stbId) {
        Observable<BrowsehistoryData> observable = api.getBrowsehistory(stbId);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BrowsehistoryData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors here are printed but not logged under a tag, unlike
                        // setWechatUserData; in both methods the listener gets no callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BrowsehistoryData browsehistoryData) {
                        onBrowsehistoryListener.onLoadBrowsehistoryData(browsehistoryData);
                    }
                });

    }

    @Override
    public void setWechatUserData(final OnBrowsehistoryListener onBrowsehistoryListener, String token, String stbId) {
        // Goes through wechatApi, so this request targets the WeChat base URL; token and stbId are
        // passed through unchanged and are not checked for null or empty.
        Observable<WechatUserData> observable = wechatApi.getWechatUser(token, stbId);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatUserData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error history", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatUserData wechatData) {
                        onBrowsehistoryListener.onLoadWechatUserData(wechatData);

                    }
                });
    }
}
