/*
 * Retrofit endpoint that fetches the same wangwangba/hots/all resource as GitMainService but
 * converts it to PersonalCenterData.
 */
package com.velrerel.wangwangba.service;

import com.velrerel.wangwangba.model.entity.PersonalCenterData;

import retrofit2.http.GET;

import rx.Observable;

public interface GitPersonalCenterService {


    @GET("wangwangba/hots/all")
    Observable<PersonalCenterData> getPersonalCenter();

}
