package com.velrerel.wangwangba.model;

/**
 * Loads pet carousel and list data for a space uid, reported through the listener.
 */
public interface AdorablepetModel {

    void setAdorablepetCarousel(OnAdorablepetListener onAdorablepetListener, String spaceUid);

    void setAdorablepetData(OnAdorablepetListener onAdorablepetListener, String spaceUid);

}
