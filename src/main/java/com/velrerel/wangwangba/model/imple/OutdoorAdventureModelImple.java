/*
 * Sends one request keyed by a uid and delivers the parsed OutdoorAdventureData on the Android
 * main thread. The Retrofit client is built per instance on Config.httpUrl() with Gson and RxJava
 * adapters, and it backs a single service proxy used by the one request method.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.OnOutdoorAdventureListener;
import com.velrerel.wangwangba.model.OutdoorAdventureModel;
import com.velrerel.wangwangba.model.entity.OutdoorAdventureData;
import com.velrerel.wangwangba.service.GitOutdoorAdventureService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches outdoor adventure data for an arrange uid and passes it to an OnOutdoorAdventureListener.
 */
public class OutdoorAdventureModelImple implements OutdoorAdventureModel {

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();

    GitOutdoorAdventureService api = retrofit.create(GitOutdoorAdventureService.class);
    Context context;
    public OutdoorAdventureModelImple(Context context) {
        // Only the application context is stored, so this model never pins an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setOutdoorAdventureData(final OnOutdoorAdventureListener onOutdoorAdventureListener, String uid){
        // subscribeOn moves the network call to the IO pool, and observeOn brings the result back
        // to the Android main thread before onNext runs.
        api.getOutdoorAdventure(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OutdoorAdventureData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is logged and printed, and the listener is not
                        // notified.
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OutdoorAdventureData outdoorAdventureData) {
                        onOutdoorAdventureListener.onLoadOutdoorAdventureData(outdoorAdventureData);
                    }
                });
    }

}
