/*
 * Base activity that removes the title bar and sets the fullscreen window flag for every subclass.
 */
package com.velrerel.wangwangba;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/*
 * 全屏Activity基类：无标题栏，隐藏状态栏
 */
public class FullScreenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window settings come before super.onCreate, because the title feature must be
		// requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
}
