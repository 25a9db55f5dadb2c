package com.velrerel.wangwangba.model.entity;

//成长日记里的视频，结构同图片
public class WechatVideoData extends WechatImgData {
}
