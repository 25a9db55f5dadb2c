/*
 * Retrofit declarations that return RxJava Observables of layout data for a uid.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.EncyclopediasCarouselData;
import com.velrerel.wangwangba.model.entity.EncyclopediasData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GitEncyclopediasService {
    /**
     * Both methods call the same arrange/{uid} path. Only the type the response body is converted
     * to differs.
     */
    @GET("v_0_0_1/arrange/{uid}")
    Observable<EncyclopediasCarouselData> getEncyclopediasCarousel(@Path("uid") String uid);
    @GET("v_0_0_1/arrange/{uid}")
    Observable<EncyclopediasData> getEncyclopedias(@Path("uid") String uid);
}
