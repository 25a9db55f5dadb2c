/*
 * Retrofit endpoint that calls accesslog with a source id and a classification id.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.StatisticsData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GitStatisticsService {


    /**
     * Both ids are sent as query parameters on a GET, and the reply is converted to
     * StatisticsData.
     */
    @GET("v_0_0_1/accesslog")
    Observable<StatisticsData> getStatistics(@Query("sourceId") String sourceId, @Query("classificationId")String classificationId);
}
