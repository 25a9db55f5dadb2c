/*
 * Welcome screen shown at app start. It records startup and sets analytics options, then sets up
 * ResourceLoader with built-in default backgrounds and shows the welcome background once the
 * loader is prepared. After preparing, the loader checks for updates, downloads them when the
 * check calls for it, and reloads the background when the download finishes. Each onStart
 * schedules a jump to Login2Activity after a delay, and onStop cancels it.
 */
package com.velrerel.wangwangba;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.velrerel.wangwangba.util.Behavior;
import com.velrerel.wangwangba.util.DataReport;
import com.velrerel.wangwangba.util.ResourceLoader;

/**
 * 欢迎页面，延时后跳转到登录界面.
 */
public class HuanyingActivity extends MonitorActivity {
	private ResourceLoader mResLoader = null;
	private ImageView mImgBackground = null;
	private final Handler mHandler = new Handler();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Behavior.onAppStart(this);
		setContentView(R.layout.activity_huanying);
		// 欢迎页背景图片
		mImgBackground = (ImageView) findViewById(R.id.huanying_iv);

        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);

        // 初始化资源下载器Options
        ResourceLoader.Options options = new ResourceLoader.OptionsBuilder()
                .defAppBackgroundResId(R.drawable.loginbg_new3)
                .defWelcomeBackgroundResId(R.drawable.yindaoye)
                .defOrderWindowBackgroundResId(R.drawable.dinggou_bg)
                .build();

        // 初始化ResourceLoader
        mResLoader = ResourceLoader.getInstance(getApplicationContext());
        // The three listeners below are all registered before prepare() is called at the end of
        // onCreate.
        mResLoader.init(options);

        // ResourceLoader准备就绪回调
        mResLoader.setOnPrepareListener(new ResourceLoader.OnPrepareListener() {
            @Override
            public void onPrepared() {
                // The first draw uses what the loader already holds; onUpdateFinish draws the
                // background again if an update downloads.
                mResLoader.loadWelcomeBackground(mImgBackground);
                // ResourceLoader检查更新（在准备就绪之后，免得 prepare() 清掉服务器的资源项）
                mResLoader.checkUpdate();
            }
        });

        // ResourceLoader检查是否有更新时的回调
        mResLoader.setCheckResultCallback(new ResourceLoader.CheckResultCallback() {
            @Override
            public void onCheckResult(boolean needUpdate) {
                if (needUpdate) {
                    mResLoader.update();
                }
            }
        });

        // 更新下载回调
        mResLoader.setOnUpdateResourceListener(new ResourceLoader.OnUpdateResourceListener() {
            @Override
            public void onUpdateStart() {

            }

            @Override
            public void onUpdatingCompletion(String type) {

            }

            @Override
            public void onUpdateFinish() {
                mResLoader.loadWelcomeBackground(mImgBackground);
            }
        });


        // 准备ResourceLoader
        mResLoader.prepare();
	}

	@Override protected void onStart() {
		super.onStart();
        DataReport.PageRetreat(this, "1100", "000004");

		// 跳转到登录界面前的等待时长
		int delayMillis = 5000;
		SharedPreferences sp = getSharedPreferences("main",
				Context.MODE_PRIVATE);
		boolean isEnter = sp.getBoolean("isEnter", false);
		if (isEnter) {
			delayMillis = 5000;
		}
		// Scheduled on every onStart and dropped on onStop, so only a screen still shown jumps to
		// Login2Activity.
		mHandler.postDelayed(new Runnable() {
			@Override public void run() {
				finish();
				Intent intent = new Intent(HuanyingActivity.this,
						Login2Activity.class);
				startActivity(intent);
				finish();
			}
		}, delayMillis);
	}

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback on this handler, including the jump posted
        // in onStart.
        mHandler.removeCallbacksAndMessages(null);
        DataReport.PageRetreat(this, "2100", "000004");
    }
}
