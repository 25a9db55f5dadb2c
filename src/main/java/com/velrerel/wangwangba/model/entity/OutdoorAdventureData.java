package com.velrerel.wangwangba.model.entity;

//户外探险数据，结构同首页编排数据
public class OutdoorAdventureData extends HomepageData {
}
