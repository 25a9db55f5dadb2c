/*
 * Retrofit endpoint that returns layout data for a uid from arrange/{uid} as an Observable.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.MasterAndIData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GitMasterAndIService {

    @GET("v_0_0_1/arrange/{uid}")
    Observable<MasterAndIData> getMasterAndI(@Path("uid") String uid);
}
