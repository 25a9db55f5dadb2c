package com.velrerel.wangwangba.model.entity;

//包年价格列表，与包月同一个接口
public class PayYearData extends PayData {
}
