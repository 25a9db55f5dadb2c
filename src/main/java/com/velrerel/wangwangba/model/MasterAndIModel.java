package com.velrerel.wangwangba.model;

/**
 * Loads data for uid and reports it through the given listener.
 */
public interface MasterAndIModel {


    void setMasterAndIData(OnMasterAndIListener onMasterAndIListener, String uid);
}
