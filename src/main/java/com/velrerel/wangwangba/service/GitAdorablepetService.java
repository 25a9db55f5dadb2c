/*
 * Retrofit declarations that return RxJava Observables of layout data for a uid.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.AdorablepetCarouselData;
import com.velrerel.wangwangba.model.entity.AdorablepetData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GitAdorablepetService {

    /**
     * Both methods call the same arrange/{uid} path. Only the type the response body is converted
     * to differs.
     */
    @GET("v_0_0_1/arrange/{uid}")
    Observable<AdorablepetCarouselData> getAdorablepetCarousel(@Path("uid") String uid);
    @GET("v_0_0_1/arrange/{uid}")
    Observable<AdorablepetData> getAdorablepet(@Path("uid") String uid);
}
