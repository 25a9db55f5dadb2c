package com.velrerel.wangwangba.model;

/**
 * Loads data for parent_code and reports it through the given listener.
 */
public interface MasterAndIModel {


    void setMasterAndIData(OnMasterAndIListener onMasterAndIListener, String parent_code);
}
