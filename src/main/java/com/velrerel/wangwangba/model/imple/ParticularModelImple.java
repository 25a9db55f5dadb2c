/*
 * Serves two lookups: setParticularData fetches ParticularData by a multi-video uid, and
 * setVideoUrlData fetches VideoUrlData for a single video uid. Both share one Retrofit service
 * built per instance on Config.httpUrl(), run their request on the IO scheduler, and report to the
 * same OnParticularListener on the main thread.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.OnParticularListener;
import com.velrerel.wangwangba.model.ParticularModel;
import com.velrerel.wangwangba.model.entity.ParticularData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.service.GitParticularService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParticularModelImple implements ParticularModel {
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();

    GitParticularService api = retrofit.create(GitParticularService.class);
    Context context;

    public ParticularModelImple(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setParticularData(final OnParticularListener onParticularListener, String multiVideoUid) {
        // The uid goes straight to the service, and the result arrives on the main thread through
        // onLoadParticularData.
        api.getParticular(multiVideoUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParticularData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This error uses its own log tag, unlike the other requests in these
                        // models, and does not call the listener.
                        Log.e("jonas error pp", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ParticularData particularData) {
                        onParticularListener.onLoadParticularData(particularData);
                    }
                });

    }

    @Override
    public void setVideoUrlData(final OnParticularListener onParticularListener, String videoUid) {
        // Independent of setParticularData: it can run before, after or alongside it, and each
        // result goes to its own listener method.
        api.getVideoUrl(videoUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoUrlData>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors for this request are neither logged nor reported, so the listener
                    // hears only of success.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VideoUrlData videoUrlData) {
                        onParticularListener.onLoadVideoUrlData(videoUrlData);
                    }
                });

    }
}
