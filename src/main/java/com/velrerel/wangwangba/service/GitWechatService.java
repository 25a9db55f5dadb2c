/*
 * Retrofit endpoints, each returning an RxJava Observable, for WeChat images, videos, QR code and
 * user data, and for deleting a single image or video. The four list and fetch calls put the token
 * in the path and send the box id as the stbId query parameter.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.WechatImgData;
import com.velrerel.wangwangba.model.entity.WechatImgDeleteData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.model.entity.WechatVideoData;
import com.velrerel.wangwangba.model.entity.WechatVideoDeleteData;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GitWechatService {

    /**
     * The list path uses the plural images while the delete path uses the singular image followed
     * by an id.
     */
    @GET("folivora/weiimages/images/{token}")
    Observable<WechatImgData>  getWechatImg(@Path("token") String token, @Query("stbId") String stbid);

    @GET("folivora/weivideo/videos/{token}")
    Observable<WechatVideoData>  getWechatVideo(@Path("token") String token, @Query("stbId") String stbid);

    @GET("folivora/weiqrcode/qrcodes/{token}")
    Observable<WechatQrcodeData> getWechatQrcode(@Path("token") String token, @Query("stbId") String stbid);

    @GET("folivora/weiuser/users/{token}")
    Observable<WechatUserData> getWechatUser(@Path("token") String token,@Query("stbId") String stbid);

    /**
     * Uses the HTTP DELETE verb with only the item id in the path, so no token or stbId is sent.
     */
    @DELETE("folivora/weiimages/image/{imageId}")
    Observable<WechatImgDeleteData> getWechatImgDelete(@Path("imageId") String imageid);

    @DELETE("folivora/weivideo/video/{imageId}")
    Observable<WechatVideoDeleteData> getWechatVideoDelete(@Path("imageId") String imageid);
}
