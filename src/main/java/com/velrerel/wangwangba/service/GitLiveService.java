/*
 * Retrofit endpoints for live listing data and a video's playable URL.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.LiveData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GitLiveService {
    @GET("/v_0_0_1/live")
    Observable<LiveData> getLive();
    /**
     * The leading slash resolves this path from the host root rather than under the base URL's
     * path.
     */
    @GET("/v_0_0_1/videourl/{videoUid}")
    Observable<VideoUrlData> getVideoUrl(@Path("videoUid") String videoUid);
}
