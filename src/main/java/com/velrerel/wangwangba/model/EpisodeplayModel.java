package com.velrerel.wangwangba.model;

/**
 * Loads episode data, video urls and browse records, reporting each through the listener.
 */
public interface EpisodeplayModel {

    void setEpisodeplayData(OnEpisodeplayListener onEpisodeplayListener, String extend, String episode, String stb);

    void setVideoUrlData(OnEpisodeplayListener onEpisodeplayListener, String model);

    void setAddBrowserecordData(OnEpisodeplayListener onEpisodeplayListener, String extend,String stb);
}
