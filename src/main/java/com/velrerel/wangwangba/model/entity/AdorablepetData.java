package com.velrerel.wangwangba.model.entity;

//萌宠秀数据，结构同首页编排数据
public class AdorablepetData extends HomepageData {
}
