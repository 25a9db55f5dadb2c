package com.velrerel.wangwangba.model;

/**
 * Loads encyclopedia carousel and list data for spaceUid, reported through the listener.
 */
public interface EncyclopediasModel {

    void setEncyclopediasCarouselData(OnEncyclopediasListener onEncyclopediasListener,String spaceUid);

    void setEncyclopediasData(OnEncyclopediasListener onEncyclopediasListener,String spaceUid);
}
