/*
 * Receives the three EpisodeplayModel results, each through its own callback: episode data, the
 * response to adding a browse record, and the video URL.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.AddBrowserecordData;
import com.velrerel.wangwangba.model.entity.EpisodeplayData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;

public interface OnEpisodeplayListener {

    void onLoadEpisodeplayData(EpisodeplayData episodeplayData);

    void onLoadAddBrowserecordData(AddBrowserecordData addBrowserecordData);

    void onLoadVideoUrlData(VideoUrlData videoUrlData);
}
