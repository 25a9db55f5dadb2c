/*
 * Contract for a live screen: callers take its Context, then pass it live data and video URL
 * results.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.LiveData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

/**
 *  直播View
 */
public interface LiveView {
    Context getContextFromAct();

    void showLiveData(LiveData liveData);

    void showVideoUrlData(VideoUrlData videoUrlData);
}
