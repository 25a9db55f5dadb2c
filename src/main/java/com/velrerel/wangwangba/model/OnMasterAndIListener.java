/*
 * Receives the MasterAndIData that MasterAndIModel loads for a uid.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.MasterAndIData;

public interface OnMasterAndIListener {
    void onLoadMasterAndIData(MasterAndIData masterAndIData);
}
