/*
 * Plays a two-second path animation, then opens MainActivity three seconds after each onStart and
 * closes itself. Leaving the screen clears the pending switch, and onResume and onPause record
 * statistics.
 */
package com.velrerel.wangwangba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.velrerel.wangwangba.R;
import com.eftimoff.androipathview.PathView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/*
* 启动等待界面，播放路径动画后进入主界面
* */

public class StandbyActivity extends FullScreenActivity {
    PathView pathView;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standby);

        pathView = (PathView) findViewById(R.id.patgview);
        pathView.setFillAfter(true);
        pathView.useNaturalColors();
        pathView.getPathAnimator()
                .duration(2000)
                .interpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The delay is measured from onStart, so a return after onStop waits the full three
        // seconds again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StandbyActivity.this.finish();
                Intent intent = new Intent(StandbyActivity.this, MainActivity.class);
                StandbyActivity.this.startActivity(intent);
                StandbyActivity.this.finish();
            }
        }, 3000);
    }

    // 离开时取消等待，回来后onStart重新计时
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so each visible period is
        // recorded once.
        MiStatInterface.recordPageStart(this, "com.velrerel.wangwangba");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
