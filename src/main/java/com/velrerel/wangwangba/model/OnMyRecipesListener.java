/*
 * Receives recipe carousel and list data requested through MyRecipesModel, with one callback per
 * request.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.MyRecipesCarouselData;
import com.velrerel.wangwangba.model.entity.MyRecipesData;

public interface OnMyRecipesListener {
    void onLoadMyRecipesCarouselData(MyRecipesCarouselData myRecipesCarouselData);

    void onLoadMyRecipesData(MyRecipesData myRecipesData);


}
