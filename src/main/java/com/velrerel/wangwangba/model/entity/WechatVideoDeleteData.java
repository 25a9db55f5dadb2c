package com.velrerel.wangwangba.model.entity;

//删除视频结果
public class WechatVideoDeleteData {
}
