/*
 * Contract a screen implements: expose its Context and take one outdoor-adventure data object to
 * show.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.OutdoorAdventureData;

/**
 *  户外探险腰封View
 */
public interface OutdoorAdventureView {
    Context getContextFromAct();
    void showOutdoorAdventureData(OutdoorAdventureData outdoorAdventureData);
}
