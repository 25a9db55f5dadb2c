/*
 * The user's subscription record as two plain strings, subjects and an expiry message; no parsing
 * is done here.
 */
package com.velrerel.wangwangba.model.entity;

//用户的订购信息
public class OrdersData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String subjects;
        private String expMessage;

        public String getSubjects() {
            return subjects;
        }

        public String getExpMessage() {
            return expMessage;
        }
    }
}
