package com.velrerel.wangwangba.model.entity;

//微信绑定二维码，data 是二维码图片地址
public class WechatQrcodeData extends VideoUrlData {
}
