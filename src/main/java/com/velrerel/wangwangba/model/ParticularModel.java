/*
 * Requests data for a multi-video uid, and a single video's URL, via the listener.
 */
package com.velrerel.wangwangba.model;

public interface ParticularModel {

    void setParticularData(OnParticularListener onParticularListener, String multiVideoUid);

    void setVideoUrlData(OnParticularListener onParticularListener, String videoUid);

}
