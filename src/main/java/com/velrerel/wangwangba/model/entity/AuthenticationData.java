/*
 * Read-only holder of the payment check result: a paid flag and an expiry time kept as a plain
 * string.
 */
package com.velrerel.wangwangba.model.entity;

//支付鉴权结果
public class AuthenticationData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean payCompleted;
        private String expiretime;

        public boolean isPayCompleted() {
            return payCompleted;
        }

        public String getExpiretime() {
            return expiretime;
        }
    }
}
