/*
 * A RelativeLayout whose only setup is inflating weixin_zhaopian_demo into itself, which makes
 * that layout's views its children.
 */
package com.velrerel.wangwangba.chengzhang;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.velrerel.wangwangba.R;

/**
 * 成长日记的一张缩略图：封面、视频标记、上传人头像和上传日期
 */
public class WeixinZhaopian_demo extends RelativeLayout {

	public WeixinZhaopian_demo(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.weixin_zhaopian_demo, this);
	}
}
