package com.velrerel.wangwangba.model;

/**
 * Loads recipe carousel and list data for menulist through the listener.
 */
public interface MyRecipesModel {

    void setMyRecipesCarouselData(OnMyRecipesListener onMyRecipesListener, String menulist);

    void setMyRecipesData(OnMyRecipesListener onMyRecipesListener, String menulist);
}
