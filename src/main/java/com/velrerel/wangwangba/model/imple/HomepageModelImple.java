/*
 * Every method follows one pattern: a GitHomepageService call returns an RxJava Observable,
 * subscribeOn(io) moves the HTTP work off the caller's thread, and observeOn(mainThread) brings
 * the decoded result back to the Android main thread before the OnHomepageListener is invoked. The
 * three requests share one Retrofit instance but no other state, so they can be issued in any
 * order. On failure the listener gets no callback; the home page and video URL requests log the
 * error while the trailer request does not.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.HomepageModel;
import com.velrerel.wangwangba.model.OnHomepageListener;
import com.velrerel.wangwangba.model.entity.HomepageData;
import com.velrerel.wangwangba.model.entity.TrailerData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.service.GitHomepageService;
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
 * Loads the home page for an arrange uid, the trailer, and a video's play URL.
 */
public class HomepageModelImple implements HomepageModel {
    /**
     * Created once per instance when the object is built; Gson turns each JSON body into the
     * entity type named in the Observable.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitHomepageService api = retrofit.create(GitHomepageService.class);

    Context context;

    public HomepageModelImple(Context context) {
        // A null context fails here with a NullPointerException.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setHomepageData(final OnHomepageListener onHomepageListener, String uid) {
        Observable<HomepageData> observable = api.getHomepage(uid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomepageData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HomepageData homepageData) {
                        onHomepageListener.onLoadHomepageData(homepageData);
                    }
                });
    }

    @Override
    public void setTrailerData(final OnHomepageListener onHomepageListener) {
        // The request carries no id from this class, so every call asks for the same trailer data.
        Observable<TrailerData> observable = api.getTrailerData();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrailerData>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Left empty, so a failed trailer load leaves no trace in the log and the
                    // listener is not told.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TrailerData trailerData) {
                        onHomepageListener.onLoadTrailerData(trailerData);
                    }
                });

    }

    @Override
    public void setVideoUrlData(final OnHomepageListener onHomepageListener, String vodUid) {
        // vodUid is forwarded as is; each call sends a new request, and results of repeated calls
        // can arrive in any order.
        Observable<VideoUrlData> observable = api.getVideoUrl(vodUid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoUrlData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(VideoUrlData videoUrlData) {
                        onHomepageListener.onLoadVideoUrlData(videoUrlData);
                    }
                });
    }
}
