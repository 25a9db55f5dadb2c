/*
 * Retrofit declarations that return RxJava Observables of recipe layout data for a uid.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.MyRecipesCarouselData;
import com.velrerel.wangwangba.model.entity.MyRecipesData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GitMyRecipesService {
    /**
     * Both methods call arrange/{uid}. Only the type the response is converted to differs.
     */
    @GET("v_0_0_1/arrange/{uid}")
    Observable<MyRecipesCarouselData> getMyRecipesCarousel(@Path("uid") String uid);
    @GET("v_0_0_1/arrange/{uid}")
    Observable<MyRecipesData> getMyRecipes(@Path("uid") String uid);
}
