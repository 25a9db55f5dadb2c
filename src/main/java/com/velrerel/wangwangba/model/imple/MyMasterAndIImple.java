/*
 * Wraps a single GitMasterAndIService request in an RxJava pipeline. The Retrofit call yields an
 * Observable that does nothing until subscribed; subscribeOn(io) runs the HTTP request in the
 * background and observeOn(mainThread) moves the decoded result to the UI thread before
 * OnMasterAndIListener sees it. On error the exception is logged and printed, and the listener
 * gets no callback.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.MasterAndIModel;
import com.velrerel.wangwangba.model.OnMasterAndIListener;
import com.velrerel.wangwangba.model.entity.MasterAndIData;
import com.velrerel.wangwangba.service.GitMasterAndIService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads MasterAndIData for one arrange uid and passes it to the listener on the main thread.
 */
public class MyMasterAndIImple implements MasterAndIModel {

    /**
     * Each instance builds its own Retrofit when constructed, reading Config.httpUrl() at that
     * time.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitMasterAndIService api = retrofit.create(GitMasterAndIService.class);
    Context context;

    public MyMasterAndIImple(Context context) {
        // Stores the application context; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setMasterAndIData(final OnMasterAndIListener onMasterAndIListener, String uid) {
        // Every call sends a new request; overlapping calls may complete in any order, each
        // reaching the listener separately.
        Observable<MasterAndIData> observable = api.getMasterAndI(uid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MasterAndIData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MasterAndIData masterAndIData) {
                        onMasterAndIListener.onLoadMasterAndIData(masterAndIData);
                    }
                });

    }

}
