package com.velrerel.wangwangba;

/**
 * 成长日记的视频播放（旧版内容页用这个名字）：与新版 activity.VideoPlayerActivity 是同一个界面，
 * 全屏播放 "url"，左右键把按键（key_code）交回内容页去翻页。
 */
public class VideoPlayerActivity extends com.velrerel.wangwangba.activity.VideoPlayerActivity {
}
