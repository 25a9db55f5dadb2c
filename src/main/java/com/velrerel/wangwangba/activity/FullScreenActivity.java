/*
 * Base class for the app's screens: it hides the title bar and sets the fullscreen window flag.
 * This works because subclasses call super.onCreate before their own setContentView.
 */
package com.velrerel.wangwangba.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

/*
 * 全屏Activity基类：无标题栏、全屏显示
 */
public class FullScreenActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 必须在子类setContentView之前设置
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
