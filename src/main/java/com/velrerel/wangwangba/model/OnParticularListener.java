/*
 * Receives ParticularModel results: data for a multi-video uid and a single video's URL.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.ParticularData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

public interface OnParticularListener {
    void onLoadParticularData(ParticularData particularData);
    void onLoadVideoUrlData(VideoUrlData videoUrlData);

}
