/*
 * Contract a screen implements so callers can take its Context and hand it pet data and carousel
 * data to display.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.AdorablepetCarouselData;
import com.velrerel.wangwangba.model.entity.AdorablepetData;

/**
 *  乖乖宠物腰封View
 */
public interface AdorablepetView {
    Context getContextFromAct();
    void showAdorablepetData(AdorablepetData adorablepetData);
    void showAdorablepetCarouselData(AdorablepetCarouselData adorablepetCarouselData);
}
