/*
 * Receives the outdoor adventure data that OutdoorAdventureModel loads for a uid.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.OutdoorAdventureData;

public interface OnOutdoorAdventureListener {
    void onLoadOutdoorAdventureData(OutdoorAdventureData outdoorAdventureData);

}
