/*
 * Receives HomepageModel results through separate callbacks: homepage data for a uid, trailer
 * data, and the play URL for a vodUid.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.HomepageData;
import com.velrerel.wangwangba.model.entity.TrailerData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

public interface OnHomepageListener {
    // call back when finish load main data
    void onLoadHomepageData(HomepageData homepageData);
    void onLoadTrailerData(TrailerData trailerData);
    void onLoadVideoUrlData(VideoUrlData videoUrlData);
}
