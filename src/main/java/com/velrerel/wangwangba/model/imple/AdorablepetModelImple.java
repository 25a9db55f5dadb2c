/*
 * Fetches two payloads for a given space uid, the pet data and its carousel, from the server at
 * Config.httpUrl() and passes each decoded object to an OnAdorablepetListener. Both methods follow
 * the same path: the Retrofit service returns an RxJava Observable, the request runs on the IO
 * scheduler, and onNext is delivered on the Android main thread, so the listener may update views
 * directly. The two calls are independent and may be made in any order. On failure the error is
 * logged and the listener receives nothing.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.AdorablepetModel;
import com.velrerel.wangwangba.model.OnAdorablepetListener;
import com.velrerel.wangwangba.model.entity.AdorablepetCarouselData;
import com.velrerel.wangwangba.model.entity.AdorablepetData;
import com.velrerel.wangwangba.service.GitAdorablepetService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdorablepetModelImple implements AdorablepetModel {

    /**
     * Built in a field initializer, which runs before the constructor body, so every new instance
     * creates its own Retrofit and reads the base URL at that moment; Gson decodes JSON responses
     * and the RxJava adapter lets service methods return Observable.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitAdorablepetService api = retrofit.create(GitAdorablepetService.class);
    Context context;

    public AdorablepetModelImple(Context context) {
        // Keeps the application context rather than the one passed in; a null argument throws
        // here.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setAdorablepetData(final OnAdorablepetListener onAdorablepetListener, String spaceUid) {
        // No request is sent until subscribe below; subscribeOn moves the network work off the
        // caller's thread.
        Observable<AdorablepetData> observable = api.getAdorablepet(spaceUid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdorablepetData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AdorablepetData adorablepetData) {
                        onAdorablepetListener.onLoadAdorablepetData(adorablepetData);
                    }
                });

    }

    @Override
    public void setAdorablepetCarousel(final OnAdorablepetListener onAdorablepetListener, String spaceUid) {
        Observable<AdorablepetCarouselData> observable = api.getAdorablepetCarousel(spaceUid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdorablepetCarouselData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AdorablepetCarouselData adorablepetCarouselData) {
                        onAdorablepetListener.onLoadAdorablepetCarouselData(adorablepetCarouselData);
                    }
                });
    }
}
