package com.velrerel.wangwangba.model.entity;

//小百科数据，结构同首页编排数据
public class EncyclopediasData extends HomepageData {
}
