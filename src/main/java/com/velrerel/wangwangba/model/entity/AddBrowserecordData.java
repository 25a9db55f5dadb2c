package com.velrerel.wangwangba.model.entity;

//添加浏览记录结果
public class AddBrowserecordData {
}
