package com.velrerel.wangwangba.model.entity;

//删除图片结果
public class WechatImgDeleteData {
}
