/*
 * Requests episode data for a video and its parent, that video's play URL, and adding a browse
 * record for stbId.
 */
package com.velrerel.wangwangba.model;

public interface EpisodeplayModel {

    void setEpisodeplayData(OnEpisodeplayListener onEpisodeplayListener, String videoUid, String parentType, String parentUid);

    void setVideoUrlData(OnEpisodeplayListener onEpisodeplayListener, String videoUid);

    void setAddBrowserecordData(OnEpisodeplayListener onEpisodeplayListener, String stbId,String videoUid);
}
