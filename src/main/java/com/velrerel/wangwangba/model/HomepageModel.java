/*
 * Requests homepage data for a uid, trailer data, and a video URL for vodUid, via the listener.
 */
package com.velrerel.wangwangba.model;

public interface HomepageModel {

    void setHomepageData(OnHomepageListener onHomepageListener,String uid);
    void setTrailerData(OnHomepageListener onHomepageListener);
    void setVideoUrlData(OnHomepageListener onHomepageListener, String vodUid);
}
