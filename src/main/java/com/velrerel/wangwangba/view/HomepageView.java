/*
 * Contract a screen implements so callers can read its Context and push home page data, a video
 * URL result and trailer data into it.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.HomepageData;
import com.velrerel.wangwangba.model.entity.TrailerData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

/**
 *  首页View
 */
public interface HomepageView {
    Context getContextFromAct();

    void showHomepageData(HomepageData homepageData);

    void showVideoUrlData(VideoUrlData videoUrlData);

    void showTrailerData(TrailerData trailerData);
}
