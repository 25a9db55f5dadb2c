/*
 * Fetches Encyclopedias entries and carousel data for a space uid and returns each to an
 * OnEncyclopediasListener. Both methods subscribe to a Retrofit Observable on the IO scheduler and
 * observe on the Android main thread, so the network call never blocks the caller and the listener
 * can touch the UI. The two requests are independent. Failure handling differs: the data request
 * logs its error, while the carousel request does nothing; neither tells the listener.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.EncyclopediasModel;
import com.velrerel.wangwangba.model.OnEncyclopediasListener;
import com.velrerel.wangwangba.model.entity.EncyclopediasCarouselData;
import com.velrerel.wangwangba.model.entity.EncyclopediasData;
import com.velrerel.wangwangba.service.GitEncyclopediasService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EncyclopediasModelImple implements EncyclopediasModel {

    /**
     * One Retrofit and service proxy per instance, configured when the object is created; the base
     * URL is read from Config.httpUrl() at that point.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitEncyclopediasService api = retrofit.create(GitEncyclopediasService.class);
    Context context;

    public EncyclopediasModelImple(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setEncyclopediasData(final OnEncyclopediasListener onEncyclopediasListener, String spaceUid) {
        // Subscribing below is what sends the request; each call of this method issues a fresh
        // request and leads to a fresh listener callback.
        Observable<EncyclopediasData> observable = api.getEncyclopedias(spaceUid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EncyclopediasData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EncyclopediasData encyclopediasData) {
                        onEncyclopediasListener.onLoadEncyclopediasData(encyclopediasData);
                    }
                });

    }

    @Override
    public void setEncyclopediasCarouselData(final OnEncyclopediasListener onEncyclopediasListener, String spaceUid) {
        Observable<EncyclopediasCarouselData> observable = api.getEncyclopediasCarousel(spaceUid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EncyclopediasCarouselData>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An empty handler means a failed carousel load leaves no log entry and
                    // produces no callback.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EncyclopediasCarouselData encyclopediasCarouselData) {
                        // Runs on the main thread because of observeOn above.
                        onEncyclopediasListener.onLoadEncyclopediasCarouselData(encyclopediasCarouselData);

                    }
                });
    }
}
