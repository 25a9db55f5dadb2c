package com.velrerel.wangwangba.model.entity;

//直播列表数据，结构同首页编排数据
public class LiveData extends HomepageData {
}
