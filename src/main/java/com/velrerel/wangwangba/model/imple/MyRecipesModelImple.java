/*
 * Builds its own Retrofit client on Config.httpUrl() with Gson parsing and RxJava call adapting,
 * and shares one service proxy between the recipe-list request and the carousel request. Each
 * request is independent: they can be called in any order or together, neither waits on the other,
 * and each calls the listener only when it succeeds.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.MyRecipesModel;
import com.velrerel.wangwangba.model.OnMyRecipesListener;
import com.velrerel.wangwangba.model.entity.MyRecipesCarouselData;
import com.velrerel.wangwangba.model.entity.MyRecipesData;
import com.velrerel.wangwangba.service.GitMyRecipesService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the recipe list and recipe carousel and passes each result to an
 * OnMyRecipesListener.
 */
public class MyRecipesModelImple implements MyRecipesModel {

    /**
     * Built in a field initializer, so it exists before the constructor body runs. The RxJava
     * adapter lets the service methods return Observables instead of Calls.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();

    GitMyRecipesService api = retrofit.create(GitMyRecipesService.class);
    Context context;
    public MyRecipesModelImple(Context context) {
        // Keeps the application context rather than the caller's, so a model held past an Activity
        // does not keep that Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setMyRecipesData(final OnMyRecipesListener onMyRecipesListener, String uid){
        // The request runs on the IO scheduler and its result is observed on the Android main
        // thread, so the listener may update views directly.
        api.getMyRecipes(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyRecipesData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the exception is written to the log and printed, and the
                        // listener is not called.
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MyRecipesData myRecipesData) {
                        onMyRecipesListener.onLoadMyRecipesData(myRecipesData);
                    }
                });

    }

    @Override
    public void setMyRecipesCarouselData(final OnMyRecipesListener onMyRecipesListener, String uid){
        api.getMyRecipesCarousel(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyRecipesCarouselData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MyRecipesCarouselData myRecipesCarouselData) {
                        onMyRecipesListener.onLoadMyRecipesCarouselData(myRecipesCarouselData);
                    }
                });

    }
}
