/*
 * Contract a screen implements: supply its Context and accept one data object to show.
 */
package com.velrerel.wangwangba.view;

import android.content.Context;

import com.velrerel.wangwangba.model.entity.MasterAndIData;

/**
 *  主角与我View
 */
public interface MasterAndIView {
    Context getContextFromAct();
    void showMasterAndIData(MasterAndIData masterAndIData);
}
