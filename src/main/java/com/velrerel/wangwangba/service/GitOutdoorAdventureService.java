/*
 * Retrofit endpoint that fetches layout data for a uid from arrange/{uid} as an Observable.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.OutdoorAdventureData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GitOutdoorAdventureService {
    @GET("v_0_0_1/arrange/{uid}")
    Observable<OutdoorAdventureData> getOutdoorAdventure(@Path("uid") String uid);
}
