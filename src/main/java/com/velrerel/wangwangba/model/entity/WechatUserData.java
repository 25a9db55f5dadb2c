/*
 * A list of bound users, each holding only an avatar address read through a getter.
 */
package com.velrerel.wangwangba.model.entity;

import java.util.List;

//绑定到盒子的微信用户
public class WechatUserData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
