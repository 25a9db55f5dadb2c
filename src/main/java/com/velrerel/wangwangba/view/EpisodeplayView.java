/*
 * Contract for a playback screen: callers take its Context and deliver episode data, a video URL
 * result and the reply to adding a browse record.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.AddBrowserecordData;
import com.velrerel.wangwangba.model.entity.EpisodeplayData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

/**
 *  剧集播放View
 */
public interface EpisodeplayView {
    Context getContextFromAct();

    void showEpisodeplayData(EpisodeplayData episodeplayData);

    void showVideoUrlData(VideoUrlData videoUrlData);

    void showAddBrowserecordData(AddBrowserecordData addBrowserecordData);
}
