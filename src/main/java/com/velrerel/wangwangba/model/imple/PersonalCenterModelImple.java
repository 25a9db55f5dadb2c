/*
 * Loads the personal center data with a single request that takes no parameters, and passes the
 * parsed result to an OnPersonalCenterListener. The Retrofit client is built per instance on
 * Config.httpUrl() with Gson parsing and RxJava adapting, and only the application context is
 * kept.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.OnPersonalCenterListener;
import com.velrerel.wangwangba.model.PersonalCenterModel;
import com.velrerel.wangwangba.model.entity.PersonalCenterData;
import com.velrerel.wangwangba.service.GitPersonalCenterService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalCenterModelImple implements PersonalCenterModel {

    /**
     * Created during field initialization, before the constructor runs. It is declared before api,
     * so api can be derived from it in its own initializer.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();

    GitPersonalCenterService api = retrofit.create(GitPersonalCenterService.class);
    Context context;

    public PersonalCenterModelImple(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setPersonalCenterData(final OnPersonalCenterListener onPersonalCenterListener) {
        // Runs on the IO scheduler and delivers onNext on the main thread. The Subscription
        // returned by subscribe is not kept, so the request cannot be cancelled from here.
        api.getPersonalCenter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PersonalCenterData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged, and the listener gets no call.
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PersonalCenterData personalCenterData) {
                        onPersonalCenterListener.onLoadPersonalCenterData(personalCenterData);
                    }
                });
    }
}
