/*
 * Contract a screen implements: callers get an Android Context from it, then pass it the main data
 * and the carousel data to display.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.EncyclopediasCarouselData;
import com.velrerel.wangwangba.model.entity.EncyclopediasData;

/**
 *  大百科腰封View
 */
public interface EncyclopediasView {
    Context getContextFromAct();
    void showEncyclopediasData(EncyclopediasData encyclopediasData);
    void showEncyclopediasCarouselData(EncyclopediasCarouselData encyclopediasCarouselData);
}
