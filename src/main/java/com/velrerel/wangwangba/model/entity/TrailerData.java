package com.velrerel.wangwangba.model.entity;

//预告片数据，结构同首页编排数据
public class TrailerData extends HomepageData {
}
