/*
 * Builds the avatar block as a vertical LinearLayout centred horizontally, inflating
 * weixin_touxiang into itself so the inflated views become its children.
 */
package com.velrerel.wangwangba.chengzhang;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrerel.wangwangba.R;

/**
 * 成长日记顶部的一个微信用户：圆形头像和昵称
 */
public class WeinxinTouxiang extends LinearLayout {

	public WeinxinTouxiang(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.weixin_touxiang, this);
	}
}
