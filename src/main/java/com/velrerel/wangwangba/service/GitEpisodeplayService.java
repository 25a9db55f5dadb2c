/*
 * Retrofit endpoints for an episode list, a video's playable URL, and adding a browse record.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.AddBrowserecordData;
import com.velrerel.wangwangba.model.entity.EpisodeplayData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GitEpisodeplayService {

    /**
     * videoUid fills the path while parentType and parentUid are sent as query parameters.
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("v_0_0_1/videolist/{videoUid}")
    Observable<EpisodeplayData> getEpisodeplay(@Path("videoUid") String videoUid, @Query("parentType") String parentType, @Query("parentUid")String parentUid);


    /**
     * The leading slash makes this path resolve from the host root, not relative to the base URL's
     * path.
     */
    @GET("/v_0_0_1/videourl/{videoUid}")
    Observable<VideoUrlData> getVideoUrl(@Path("videoUid") String videoUid);


    @FormUrlEncoded
    @POST("v_0_0_1/browse/{stbId}")
    Observable<AddBrowserecordData> getAddBrowserecord(@Path("stbId") String stbId, @Field("videoUid") String videoUid);
}
