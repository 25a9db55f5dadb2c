/*
 * Base activity that adds nothing to FragmentActivity's onCreate, so subclasses get
 * FragmentActivity behaviour unchanged.
 */
package com.velrerel.wangwangba;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/*
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
