package com.velrerel.wangwangba.model;

/**
 * Loads outdoor adventure data for uid through the listener.
 */
public interface OutdoorAdventureModel {

    void setOutdoorAdventureData(OnOutdoorAdventureListener onOutdoorAdventureListener, String uid);
}
