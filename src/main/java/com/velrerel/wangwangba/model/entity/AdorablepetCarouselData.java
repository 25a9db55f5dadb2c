package com.velrerel.wangwangba.model.entity;

//萌宠秀轮播数据，结构同首页编排数据
public class AdorablepetCarouselData extends HomepageData {
}
