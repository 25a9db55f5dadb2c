/*
 * Routes a content click to a screen chosen by its type string. Video and live content open only
 * if General.payCompleted is true; otherwise the pay screen opens. Albums, events and two module
 * codes open their own activities. An unknown type or module path does nothing.
 */
package com.velrerel.wangwangba.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velrerel.wangwangba.activity.BrowsehistoryActivity;
import com.velrerel.wangwangba.activity.EpisodeplayActivity;
import com.velrerel.wangwangba.activity.EventActivity;
import com.velrerel.wangwangba.activity.LiveActivity;
import com.velrerel.wangwangba.activity.ParticularActivity;
import com.velrerel.wangwangba.activity.PayActivity;
import com.velrerel.wangwangba.activity.WechatActivity;

/**
 * 打开某个页面
 */
public class OpenActivity {
    Activity activity;

    public void openActivity(View view, Activity activity, String parentType,
                             String type, String parentUid, String contentUid,
                             String path) {

        //path:跳转地址      type：跳转类型
        //点播
        this.activity = activity;
        // type is dereferenced first and must not be null. path must be non-null only for the
        // module branch, since the activity branch just passes it on as an extra.
        if (type.equals("video")) {
            // Payment is checked at click time, so once payment is recorded the same click leads
            // to playback.
            if (General.payCompleted) {
                Intent it = new Intent(activity, EpisodeplayActivity.class);
                it.putExtra("videoUid", contentUid);
                it.putExtra("parentType", parentType);
                it.putExtra("parentUid", parentUid);
                activity.startActivity(it);
            } else {
                Intent it = new Intent(activity, PayActivity.class);
                activity.startActivity(it);
            }
        }
        // 跳转专辑
        else if (type.equals("multiVideo")) {
            // Albums open without any payment check.
            Intent it = new Intent(activity, ParticularActivity.class);
            it.putExtra("multiVideoUid", contentUid);
            activity.startActivity(it);
        }

        // 跳转活动
        else if (type.equals("activity")) {
            Intent it = new Intent(activity, EventActivity.class);
            it.putExtra("url", path);
            activity.startActivity(it);
        }

        // 跳转直播
        else if (type.equals("livevideo")) {
            if (General.payCompleted) {
                // Unlike the video branch, no content ids are passed to the live screen.
                Intent it = new Intent(activity, LiveActivity.class);
                activity.startActivity(it);
            } else {
                Intent it = new Intent(activity, PayActivity.class);
                activity.startActivity(it);
            }
        }
        //跳转模块页面
        else if (type.equals("module")) {
            // Module paths match exactly and case-sensitively; for example, lljl opens nothing.
            if (path.equals("LLJL")) {
                Intent it = new Intent(activity, BrowsehistoryActivity.class);
                activity.startActivity(it);
            } else if (path.equals("CZRJ")) {
                Intent it = new Intent(activity, WechatActivity.class);
                activity.startActivity(it);
            }
        }

    }
}
