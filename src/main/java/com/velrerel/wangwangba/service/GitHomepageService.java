/*
 * Retrofit endpoints for homepage layout data, a video's playable URL and trailer data.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.HomepageData;
import com.velrerel.wangwangba.model.entity.TrailerData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GitHomepageService {

    @GET("v_0_0_1/arrange/{uid}")
    Observable<HomepageData> getHomepage(@Path("uid") String uid);

    /**
     * The leading slash resolves this path from the host root rather than under the base URL's
     * path.
     */
    @GET("/v_0_0_1/videourl/{videoUid}")
    Observable<VideoUrlData> getVideoUrl(@Path("videoUid") String videoUid);

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("/v_0_0_1/trailer")
    Observable<TrailerData> getTrailerData();
}
