/*
 * Receives the live data and video URL requested through LiveModel.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.LiveData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

public interface OnLiveListener {
    void onLoadLiveData(LiveData liveData);
    void onLoadVideoUrlData(VideoUrlData videoUrlData);
}
