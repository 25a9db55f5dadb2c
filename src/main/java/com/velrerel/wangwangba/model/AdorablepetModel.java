package com.velrerel.wangwangba.model;

/**
 * Loads pet carousel and list data for an item, reported through the listener.
 */
public interface AdorablepetModel {

    void setAdorablepetCarousel(OnAdorablepetListener onAdorablepetListener, String item_name);

    void setAdorablepetData(OnAdorablepetListener onAdorablepetListener, String item_name);

}
