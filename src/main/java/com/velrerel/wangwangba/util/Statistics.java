/*
 * Sends a statistics record for a source id and classification id, and logs only the returned
 * code. The Retrofit instance and service are built once in the static initializer, so
 * Config.debug and wwb.host are read only when the class first loads.
 */
package com.velrerel.wangwangba.util;

import android.util.Log;

import com.velrerel.wangwangba.model.entity.StatisticsData;
import com.velrerel.wangwangba.service.GitStatisticsService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 统计处理类
 */

public class Statistics {
    static Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(Config.httpUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(HeaderClient.genericClient())
        .build();
    static GitStatisticsService api = retrofit.create(GitStatisticsService.class);

    /**
     * 统计接口请求
     */
    public static void statisticsRecord(String sourceId, String classificationId) {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Errors and completion are ignored, so a failed record is neither retried nor reported.
        api.getStatistics(
            sourceId,
            classificationId
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<StatisticsData>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(StatisticsData statisticsData) {
                    Log.e("sam statistics", statisticsData.getCode() + "");
                }
            });
    }
}
