/*
 * Retrofit endpoints for the main hot-list data and WeChat QR code data.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.MainData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GitMainService {


    @GET("wangwangba/hots/all")
    Observable<MainData> getMain();
    /**
     * Sends the same request as GitWechatService.getWechatQrcode: token in the path, stbid as the
     * stbId query.
     */
    @GET("folivora/weiqrcode/qrcodes/{token}")
    Observable<WechatQrcodeData> getWechatQrcode(@Path("token") String token, @Query("stbId") String stbid);
}
