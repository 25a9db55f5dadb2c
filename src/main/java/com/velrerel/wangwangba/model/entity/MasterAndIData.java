package com.velrerel.wangwangba.model.entity;

//主人和我数据，结构同首页编排数据
public class MasterAndIData extends HomepageData {
}
