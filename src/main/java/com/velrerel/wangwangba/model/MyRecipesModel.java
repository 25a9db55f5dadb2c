package com.velrerel.wangwangba.model;

/**
 * Loads recipe carousel and list data for uid through the listener.
 */
public interface MyRecipesModel {

    void setMyRecipesCarouselData(OnMyRecipesListener onMyRecipesListener, String uid);

    void setMyRecipesData(OnMyRecipesListener onMyRecipesListener, String uid);
}
