package com.velrerel.wangwangba.model;

/**
 * Loads outdoor adventure data for param_value through the listener.
 */
public interface OutdoorAdventureModel {

    void setOutdoorAdventureData(OnOutdoorAdventureListener onOutdoorAdventureListener, String param_value);
}
