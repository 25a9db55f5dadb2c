package com.velrerel.wangwangba;

/*
 * 欢迎页和登录页的基类
 */
public class MonitorActivity extends BaseActivity {
}
