/*
 * Creates an OkHttp client whose interceptor stamps every outgoing request with app and device
 * identity headers taken from Product.
 */
package com.velrerel.wangwangba.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头
 */

public class HeaderClient {

    public static OkHttpClient genericClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Product is read on every request rather than when the client is built,
                        // so later changes to userid or deviceToken take effect. Because OkHttp
                        // rejects a null header value, versionName, packageName, stb, appId and
                        // flavor must be set before the first request.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("accept", "application/json;charset=UTF-8")
                                .addHeader("app_version", Product.versionName)
                                .addHeader("app_package_name", Product.packageName)
                                .addHeader("stbid", Product.stb)
                                .addHeader("deviceToken", Product.deviceToken)
                                .addHeader("userid", Product.userid)
                                .addHeader("flavor", Product.flavor)
                                .addHeader("version", Product.versionName)
                                .addHeader("appId", Product.appId)
                                .build();
                        return chain.proceed(request);
                    }
                }).build();
    }
}
