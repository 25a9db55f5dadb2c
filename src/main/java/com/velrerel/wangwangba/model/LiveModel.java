/*
 * Requests live data and the video URL for vodUid via the listener.
 */
package com.velrerel.wangwangba.model;

public interface LiveModel {

    void setLiveData(OnLiveListener onLiveListener);
    void setVideoUrlData(OnLiveListener onLiveListener, String vodUid);

}
