package com.velrerel.wangwangba.model.entity;

//热门数据
public class MainData {
}
