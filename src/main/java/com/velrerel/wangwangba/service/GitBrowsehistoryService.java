/*
 * Retrofit endpoints for a box's browse history and for the WeChat user tied to a token.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.BrowsehistoryData;
import com.velrerel.wangwangba.model.entity.WechatUserData;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GitBrowsehistoryService {

    @GET("v_0_0_1/browses/{stbid}")
    Observable<BrowsehistoryData>  getBrowsehistory(@Path("stbid") String stbid);

    /**
     * The token fills the path and stbid is sent as the stbId query parameter.
     */
    @GET("folivora/weiuser/users/{token}")
    Observable<WechatUserData> getWechatUser(@Path("token") String token,@Query("stbId") String stbid);
}
