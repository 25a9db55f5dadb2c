/*
 * Drives three server calls for video playback: the episode data for a video within a parent of a
 * given type, the playable URL of a video, and recording a view for an stbId. Each method turns a
 * Retrofit service call into an RxJava Observable, runs it on the IO scheduler and hands the
 * decoded object to the matching OnEpisodeplayListener callback on the Android main thread. The
 * methods share only the api proxy and can be called in any order or concurrently; nothing here
 * sequences them. Errors are logged with their stack trace and no listener method is called.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.EpisodeplayModel;
import com.velrerel.wangwangba.model.OnEpisodeplayListener;
import com.velrerel.wangwangba.model.entity.AddBrowserecordData;
import com.velrerel.wangwangba.model.entity.EpisodeplayData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.service.GitEpisodeplayService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EpisodeplayModelImple implements EpisodeplayModel {

    /**
     * Field initializers run before the constructor, so the Retrofit instance and its service
     * proxy exist even before context is assigned; each new object builds its own.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();
    GitEpisodeplayService api = retrofit.create(GitEpisodeplayService.class);
    Context context;

    public EpisodeplayModelImple(Context context) {
        // Only the application-wide context is kept; passing null throws at this line.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setEpisodeplayData(final OnEpisodeplayListener onEpisodeplayListener, String videoUid, String parentType, String parentUid) {
        // The three ids go to the service unchanged and in this order; an empty or null id is not
        // checked here.
        Observable<EpisodeplayData> observable = api.getEpisodeplay(videoUid, parentType, parentUid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EpisodeplayData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EpisodeplayData episodeplayData) {
                        onEpisodeplayListener.onLoadEpisodeplayData(episodeplayData);
                    }
                });

    }

    @Override
    public void setVideoUrlData(final OnEpisodeplayListener onEpisodeplayListener, String videoUid) {
        // Independent of setEpisodeplayData: the URL request does not wait for the episode data,
        // so a caller that needs both results in order has to sequence the calls itself.
        Observable<VideoUrlData> observable = api.getVideoUrl(videoUid);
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
                        onEpisodeplayListener.onLoadVideoUrlData(videoUrlData);
                    }
                });
    }

    @Override
    public void setAddBrowserecordData(final OnEpisodeplayListener onEpisodeplayListener, String stbId,String videoUid) {
        // Records a view of videoUid for stbId. The listener still receives the server's reply
        // through onLoadAddBrowserecordData.
        Observable<AddBrowserecordData> observable = api.getAddBrowserecord(stbId,videoUid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddBrowserecordData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same tag as the other methods, so log lines from the three requests can
                        // be told apart only by the exception text.
                        Log.e("kevin error", "" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AddBrowserecordData addBrowserecordData) {
                        onEpisodeplayListener.onLoadAddBrowserecordData(addBrowserecordData);
                    }
                });
    }
}
