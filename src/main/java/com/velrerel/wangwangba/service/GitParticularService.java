/*
 * Retrofit endpoints for a multi-video's details and a single video's playable URL.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.ParticularData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GitParticularService {
    @GET("v_0_0_1/multivideo/{multiVideoUid}")
    Observable<ParticularData> getParticular(@Path("multiVideoUid") String multiVideoUid);

    /**
     * The leading slash resolves this path from the host root rather than under the base URL's
     * path.
     */
    @GET("/v_0_0_1/videourl/{videoUid}")
    Observable<VideoUrlData> getVideoUrl(@Path("videoUid") String videoUid);
}
