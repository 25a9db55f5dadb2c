package com.velrerel.wangwangba.model.entity;

//剧集列表数据，结构同首页编排数据
public class EpisodeplayData extends HomepageData {
}
