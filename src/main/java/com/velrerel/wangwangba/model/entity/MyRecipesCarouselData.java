package com.velrerel.wangwangba.model.entity;

//食谱轮播数据，结构同首页编排数据
public class MyRecipesCarouselData extends HomepageData {
}
