package com.velrerel.wangwangba.model.entity;

//食谱数据，结构同首页编排数据
public class MyRecipesData extends HomepageData {
}
