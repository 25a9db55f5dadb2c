/*
 * Fetches the live listing and the play URL for a vodUid, passing each decoded result to an
 * OnLiveListener. Both methods subscribe to a Retrofit-produced Observable on the IO scheduler and
 * observe on the Android main thread, so the listener runs on the UI thread. setLiveData logs
 * failures and setVideoUrlData ignores them; in both cases the listener is not called.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.LiveModel;
import com.velrerel.wangwangba.model.OnLiveListener;
import com.velrerel.wangwangba.model.entity.LiveData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.service.GitLiveService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveModelImple implements LiveModel {
    /**
     * Built per instance at construction from Config.httpUrl(); GsonConverterFactory decodes
     * responses and RxJavaCallAdapterFactory lets GitLiveService return Observable.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitLiveService api = retrofit.create(GitLiveService.class);
    Context context;

    public LiveModelImple(Context context) {
        // Stores the application context; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setLiveData(final OnLiveListener onLiveListener) {
        // The request carries no parameters, so every call fetches the same listing, issued anew
        // each time.
        Observable<LiveData> observable = api.getLive();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LiveData liveData) {
                        onLiveListener.onLoadLiveData(liveData);
                    }
                });

    }

    @Override
    public void setVideoUrlData(final OnLiveListener onLiveListener, String vodUid) {
        Observable<VideoUrlData> observable = api.getVideoUrl(vodUid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoUrlData>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An empty handler: a failed URL request produces neither a log entry nor a
                    // listener callback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VideoUrlData videoUrlData) {
                        // Delivered on the main thread because of observeOn above.
                        onLiveListener.onLoadVideoUrlData(videoUrlData);
                    }
                });
    }
}
