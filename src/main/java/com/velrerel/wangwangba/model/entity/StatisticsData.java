/*
 * Holds one numeric code; unlike the other entities here, it also has a setter.
 */
package com.velrerel.wangwangba.model.entity;

public class StatisticsData {

    /**
     * code : 0
     */

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
