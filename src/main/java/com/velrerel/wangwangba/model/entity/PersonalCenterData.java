package com.velrerel.wangwangba.model.entity;

//我的主页数据
public class PersonalCenterData {
}
