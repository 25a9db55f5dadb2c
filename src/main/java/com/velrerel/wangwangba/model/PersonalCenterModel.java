/*
 * Requests personal-center data, passing it to the given listener.
 */
package com.velrerel.wangwangba.model;

public interface PersonalCenterModel {

    void setPersonalCenterData(OnPersonalCenterListener onPersonalCenterListener);


}
