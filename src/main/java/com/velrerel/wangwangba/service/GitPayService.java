/*
 * Payment endpoints declared as Retrofit Call rather than Observable, so callers must execute or
 * enqueue each Call themselves. The GET calls put appid in the path and send userid as a query
 * parameter.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.AuthenticationData;
import com.velrerel.wangwangba.model.entity.OrderData;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GitPayService {
    @GET("common/subjects/{appid}")
    Call<PayData> getPay(@Path("appid") String appid, @Query("userid") String userid);

    /**
     * Sends the same request as getPay and differs only in converting the body to PayYearData.
     */
    @GET("common/subjects/{appid}")
    Call<PayYearData> getPayYear(@Path("appid") String appid, @Query("userid") String userid);

    /**
     * Checks under the wpay path for this appid and userid. The result is converted to
     * AuthenticationData.
     */
    @GET("common/wpay/check/{appid}")
    Call<AuthenticationData> getAuthentication(@Path("appid") String appid, @Query("userid") String userid);

    /**
     * All seven values are sent as form-encoded fields in the POST body. Retrofit leaves out any
     * field whose value is null.
     */
    @FormUrlEncoded
    @POST("common/wpay/getorder")
    Call<OrderData> getorder(@Field("partner") String partner, @Field("subject")String subject,
                             @Field("subjectid")String subjectid, @Field("price")String price,
                             @Field("provider")String provider, @Field("stb")String stb, @Field("flavor")String flavor);


}
