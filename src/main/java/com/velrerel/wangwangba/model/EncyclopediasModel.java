package com.velrerel.wangwangba.model;

/**
 * Loads encyclopedia carousel and list data for extend, reported through the listener.
 */
public interface EncyclopediasModel {

    void setEncyclopediasCarouselData(OnEncyclopediasListener onEncyclopediasListener,String extend);

    void setEncyclopediasData(OnEncyclopediasListener onEncyclopediasListener,String extend);
}
