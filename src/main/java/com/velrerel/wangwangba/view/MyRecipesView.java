/*
 * Contract a screen implements so callers can take its Context and give it recipe data and
 * carousel data to display.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.MyRecipesCarouselData;
import com.velrerel.wangwangba.model.entity.MyRecipesData;

/**
 *  我的食谱View
 */
public interface MyRecipesView {
    Context getContextFromAct();
    void showMyRecipesData(MyRecipesData myRecipesData);
    void showMyRecipesCarouselData(MyRecipesCarouselData myRecipesCarouselData);
}
