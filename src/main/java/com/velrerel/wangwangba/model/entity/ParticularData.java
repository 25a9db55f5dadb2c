package com.velrerel.wangwangba.model.entity;

//专辑详情数据，结构同首页编排数据
public class ParticularData extends HomepageData {
}
