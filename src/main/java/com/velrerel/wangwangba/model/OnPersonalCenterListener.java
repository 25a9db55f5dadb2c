/*
 * Receives personal-center data; both PersonalCenterModel and MyPersonalCenterModel take this
 * listener.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.PersonalCenterData;

public interface OnPersonalCenterListener {

    void onLoadPersonalCenterData(PersonalCenterData personalCenterData);
}
