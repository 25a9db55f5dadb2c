/*
 * Plays like BrowsehistoryPlayerActivity, but a left or right press finishes with RESULT_OK and
 * the key code in the result Intent. Every other key goes to the parent's handling.
 */
package com.velrerel.wangwangba.activity;

import android.content.Intent;
import android.view.KeyEvent;

/*
 * 成长日记的视频全屏播放：与浏览记录的播放相同，另外左右键把按键（key_code）交回日记翻页
 */
public class VideoPlayerActivity extends BrowsehistoryPlayerActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            setResult(RESULT_OK, new Intent().putExtra("key_code", keyCode));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
