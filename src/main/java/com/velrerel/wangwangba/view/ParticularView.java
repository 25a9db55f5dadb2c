/*
 * Contract a screen implements so callers get its Context and pass it page data and a video URL
 * result.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.ParticularData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

/**
 *  特产腰封View
 */
public interface ParticularView {
    Context getContextFromAct();
    void showParticularData(ParticularData particularData);
    void showVideoUrlData(VideoUrlData videoUrlData);
}
