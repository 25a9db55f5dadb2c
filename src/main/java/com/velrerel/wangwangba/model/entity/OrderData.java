/*
 * Result of placing an order: two strings, the order and its sign, read through getters only.
 */
package com.velrerel.wangwangba.model.entity;

//下单结果
public class OrderData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order;
        private String sign;

        public String getOrder() {
            return order;
        }

        public String getSign() {
            return sign;
        }
    }
}
