/*
 * Plays a single video full-screen on a SurfaceView, taking its source from static selection flags
 * on Login2Activity and ChengzhangrijiActivity, and drives a seek bar, time labels and an overlay
 * from a TV remote's keys. onCreate wires the views and starts an auto-hide timer. surfaceCreated
 * builds a MediaPlayer, picks a URL whose query is signed by jiami, and prepares it
 * asynchronously. onPrepared starts playback and a 500 ms progress loop on mHandler, which shares
 * the player, seek bar and flag fields with the key handlers. Arrow keys step playback by 2 s
 * through a three-state fast-seek machine that onKeyUp resets, and completion, Back and onStop
 * report viewing data through DataReport before releasing the player.
 */
package com.velrerel.wangwangba;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrerel.wangwangba.util.Behavior;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.DataReport;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * The activity is its own prepared, completion, surface and seek-bar listener, so every callback
 * below reads and writes the same fields.
 */
public class ShowBofangActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {
    SurfaceHolder surfaceholder;
    private SurfaceView surfaceView;
    /**
     * Stays null until surfaceCreated runs, and a new instance is built each time the surface is
     * created; completion, Back, onStop and onDestroy each release it.
     */
    MediaPlayer mediaPlay;
    private ImageView wws_daiji_iv, wws_zhezhao, wws_zanting_iv, wws_kuaijin_iv, wws_kuaitui_iv, wws_houtui_iv, wws_qianjin_iv, wws_dianzan_iv, wws_bofang_iv;
    private TextView wws_tv1, wws_tv2;
    private static final int MSG_PLAY_PROGRESS = 1;
    private static final int PLAY_MESSAGE = 2;
    private static final int MSG_UP_DOWN = 3;
    /**
     * True while the user is dragging the seek bar, so the progress loop stops overwriting the
     * bar; PLAY_MESSAGE clears it 100 ms after the last drag change.
     */
    private boolean ISCHANGE = false;
    private SeekBar seekbar;
    private boolean IFZAN = false;
    /**
     * Starts true so the first MSG_UP_DOWN tick only clears it. Each key press sets it again, so
     * the overlay hides on the second 3.5 s tick after the last press, between 3.5 and 7 s later.
     */
    private boolean IFGONE = true;

    /**
     * Prefix for every stream URL built in the numbered branches and the fallback branch of
     * surfaceCreated; the path and the signed query from jiami are appended to it.
     */
    String url_qian = Config.host("http://203.0.113.1:8062/api/wangwangba/show/");
    String url_qian1 = Config.host("http://203.0.113.2:8087/api/wangwangba/show/");
    String dianzan = Config.host("http://203.0.113.2:8087/api/wangwangba/like/");
    String qixiao_dianzan = Config.host("http://203.0.113.2:8087/api/wangwangba/unlike/");
    /**
     * Prefix used only by the weixin-video branch of surfaceCreated.
     */
    String url_video = Config.host("http://media-cdn.example");
    public static String url_bofang = null;
    String TOKNE = null;
    String content_name = "";


    /**
     * 快进，快退
     */
    private int mStateFastSeek = 0;
    /**
     * A held arrow key moves IDLE to PREPARED on the first press and to START once it has been
     * held more than 300 ms; onKeyUp returns it to IDLE only from START.
     */
    private static final int STATE_FAST_SEEK_IDLE    = 0;
    private static final int STATE_FAST_SEEK_PREPARED = 1;
    private static final int STATE_FAST_SEEK_START   = 2;

    /**
     * Event of the last seek step applied, so repeat events within 100 ms of it can be dropped.
     */
    private KeyEvent mLastEvent = null;
    /**
     * Collects plus or minus 2000 ms for each step taken while the player is paused, in place of a
     * seekTo.
     */
    private long KUAIJIN_TIME = 0;
    /**
     * First press that entered PREPARED; its down time is what the 300 ms hold threshold is
     * measured from.
     */
    private KeyEvent mDownEvent = null;
    /**
     * 数据统计
     */

    private String cate_code = "";
    /**
     * Filled only by the numbered branches of surfaceCreated; for the weixin and fallback sources
     * these keep their initial empty strings in every report.
     */
    private String content_code = "";
    /**
     * Media duration in milliseconds, set in onPrepared and sent as the duration in the completion
     * reports.
     */
    int mTime = 0;
    int endtime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_bofang);
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView = (SurfaceView) findViewById(R.id.wws_surface);
        surfaceholder = surfaceView.getHolder();
        surfaceholder.setFixedSize(1024, 1024);
        // From API 11 the platform sets this surface type automatically and ignores the call.
        surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Creating the player waits for surfaceCreated, because setDisplay needs a surface that
        // already exists.
        surfaceholder.addCallback(this);
        wws_daiji_iv = (ImageView) findViewById(R.id.wws_daiji_iv);
        wws_zhezhao = (ImageView) findViewById(R.id.wws_zhezhao);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        wws_tv1 = (TextView) findViewById(R.id.wws_tv1);
        wws_tv2 = (TextView) findViewById(R.id.wws_tv2);

        wws_zanting_iv = (ImageView) findViewById(R.id.wws_zanting_iv);
        wws_kuaijin_iv = (ImageView) findViewById(R.id.wws_kuaijin_iv);
        wws_kuaitui_iv = (ImageView) findViewById(R.id.wws_kuaitui_iv);
        seekbar.setOnSeekBarChangeListener(this);

        // When the url_wws18 source is selected, the standby image is hidden at once rather than
        // on prepare.
        if (Login2Activity.url_wws18) {
            wws_daiji_iv.setVisibility(View.GONE);
        }
        // Starts the overlay timer, which reposts itself every 3.5 s until onDestroy removes it;
        // on this first tick IFGONE is true, so nothing is hidden yet.
        mHandler.sendEmptyMessage(MSG_UP_DOWN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_bofang, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed and does nothing.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A fresh player every time, since onStop releases the previous one even when the activity
        // stays alive.
        mediaPlay = new MediaPlayer();
        mediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlay.setDisplay(surfaceholder);
        mediaPlay.setOnCompletionListener(this);
        try {

            mediaPlay.setOnPreparedListener(this);
            // Flags are tested in order and the first true one wins. Branch n reads shipin_url1n,
            // dizhi1n, cate_coden and content_coden (url_wws110 pairs with index 10), sends the
            // "1200" start report and keeps the codes for the end reports.
            if (Login2Activity.url_wws11) {

                // The URL is url_qian plus the path, with a query signed over dizhi11 rather than
                // over the path itself.
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url11 + jiami(Login2Activity.dizhi11));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code1, Login2Activity.content_code1, Login2Activity.dizhi11, "0");
                cate_code = Login2Activity.cate_code1;
                content_code = Login2Activity.content_code1;
                content_name = Login2Activity.dizhi11;
            } else if (Login2Activity.url_wws12) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url12 + jiami(Login2Activity.dizhi12));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code2, Login2Activity.content_code2, Login2Activity.dizhi12, "0");
                cate_code = Login2Activity.cate_code2;
                content_code = Login2Activity.content_code2;
                content_name = Login2Activity.dizhi12;
            } else if (Login2Activity.url_wws13) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url13 + jiami(Login2Activity.dizhi13));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code3, Login2Activity.content_code3, Login2Activity.dizhi13, "0");
                cate_code = Login2Activity.cate_code3;
                content_code = Login2Activity.content_code3;
                content_name = Login2Activity.dizhi13;
            } else if (Login2Activity.url_wws14) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url14 + jiami(Login2Activity.dizhi14));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code4, Login2Activity.content_code4, Login2Activity.dizhi14, "0");
                cate_code = Login2Activity.cate_code4;
                content_code = Login2Activity.content_code4;
                content_name = Login2Activity.dizhi14;
            } else if (Login2Activity.url_wws15) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url15 + jiami(Login2Activity.dizhi15));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code5, Login2Activity.content_code5, Login2Activity.dizhi15, "0");
                cate_code = Login2Activity.cate_code5;
                content_code = Login2Activity.content_code5;
                content_name = Login2Activity.dizhi15;
            } else if (Login2Activity.url_wws16) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url16 + jiami(Login2Activity.dizhi16));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code6, Login2Activity.content_code6, Login2Activity.dizhi16, "0");
                cate_code = Login2Activity.cate_code6;
                content_code = Login2Activity.content_code6;
                content_name = Login2Activity.dizhi16;

            } else if (Login2Activity.url_wws17) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url17 + jiami(Login2Activity.dizhi17));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code7, Login2Activity.content_code7, Login2Activity.dizhi17, "0");
                cate_code = Login2Activity.cate_code7;
                content_code = Login2Activity.content_code7;
                content_name = Login2Activity.dizhi17;

            } else if (Login2Activity.url_wws18) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url18 + jiami(Login2Activity.dizhi18));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code8, Login2Activity.content_code8, Login2Activity.dizhi18, "0");
                cate_code = Login2Activity.cate_code8;
                content_code = Login2Activity.content_code8;
                content_name = Login2Activity.dizhi18;

            } else if (Login2Activity.url_wws19) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url19 + jiami(Login2Activity.dizhi19));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code9, Login2Activity.content_code9, Login2Activity.dizhi19, "0");
                cate_code = Login2Activity.cate_code9;
                content_code = Login2Activity.content_code9;
                content_name = Login2Activity.dizhi19;

            } else if (Login2Activity.url_wws110) {
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url110 + jiami(Login2Activity.dizhi110));
                DataReport.ContentInformation(ShowBofangActivity.this, "1200", Login2Activity.cate_code10, Login2Activity.content_code10, Login2Activity.dizhi110, "0");
                cate_code = Login2Activity.cate_code10;
                content_code = Login2Activity.content_code10;
                content_name = Login2Activity.dizhi110;
            } else if (ChengzhangrijiActivity.weixin_video_bool) {
                String url = url_video + ChengzhangrijiActivity.weixin_video_url + jiami(ChengzhangrijiActivity.weixin_video_url);
                mediaPlay.setDataSource(url);
            } else {
                // Used when no selection flag is set.
                mediaPlay.setDataSource(url_qian + Login2Activity.shipin_url + jiami(Login2Activity.dizhi));

            }

            // Returns at once; playback begins in onPrepared once the source is ready.
            mediaPlay.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is not released when the surface changes or goes away; release happens in onStop,
     * onDestroy, onCompletion or on Back.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * All messages run on the main looper. MSG_PLAY_PROGRESS ticks every 500 ms, PLAY_MESSAGE ends
     * a user seek, MSG_UP_DOWN is the 3.5 s overlay timer, and what 10 reposts itself every 1.5 s
     * to hide the pause icon.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_PROGRESS:
                    // Position in milliseconds, split into minutes and seconds; for example 125000
                    // ms gives minute 2 and second 5.
                    int time = mediaPlay.getCurrentPosition();
                    int minute = time / 1000 / 60;
                    int second = time / 1000 % 60;
                    // 如果秒数小于10，前面是自动补0,如果秒数大于10如果不进行以下的判断会出现秒数是5，显示为 "8：5", 如果秒数是 56，显示为"8：56",如果是分钟，同理
                    if (second < 10) {
                        wws_tv1.setText(minute + ":0" + second);
                    } else {
                        wws_tv1.setText(minute + ":" + second);
                    }
                    // Skipped while a drag is active, so the bar does not jump back under the
                    // user's finger.
                    if (!ISCHANGE) {
                        seekbar.setProgress(mediaPlay.getCurrentPosition());
                    }
                    // Removing before reposting keeps at most one pending tick, even if the loop
                    // was started twice.
                    mHandler.removeMessages(MSG_PLAY_PROGRESS);
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS, 500);
                    break;
                case PLAY_MESSAGE:
                    ISCHANGE = false;
                    mHandler.removeMessages(PLAY_MESSAGE);
                    break;
                case MSG_UP_DOWN:
                    //播放界面隐藏
                    if (!IFGONE) {
                        if (wws_zhezhao.getVisibility() == View.VISIBLE) {
                            all_gone();
                        }
                    } else {
                        IFGONE = false;
                    }

                    mHandler.removeMessages(MSG_UP_DOWN);
                    mHandler.sendEmptyMessageDelayed(MSG_UP_DOWN, 3500);
                    break;
                // Once started, this check repeats every 1.5 s and hides the pause icon if it is
                // shown.
                case 10:
                    //隐藏暂停图标
                    if (wws_zanting_iv.getVisibility() == View.VISIBLE) {
                        wws_zanting_iv.setVisibility(View.GONE);
                    }
                    mHandler.removeMessages(10);
                    mHandler.sendEmptyMessageDelayed(10, 1500);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The progress loop must stop before release, since getCurrentPosition on a released
        // player throws IllegalStateException.
        mHandler.removeMessages(MSG_PLAY_PROGRESS);
        endtime = mTime;
        // The "2200" end report and the "3300" event both use the full duration from onPrepared as
        // the watched time.
        DataReport.ContentInformation(ShowBofangActivity.this, "2200", cate_code, content_code, content_name, mTime + "");
        DataReport.EventInformation(ShowBofangActivity.this, "3300", "000003", "{\"contentcode\":" +
                content_code + ",\"categorycode\":" + cate_code + ",\"duration\":" + mTime + "}");

        try {
            mediaPlay.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The activity closes when the video ends; the mediaPlay field still points at the
        // released player.
        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback before the labels are set, then hides the standby image.
        mp.start();
        wws_daiji_iv.setVisibility(View.GONE);
        int time = mediaPlay.getDuration();
        // Minutes do not roll into hours; for example 3725000 ms shows "62:05".
        int minute = time / 1000 / 60;
        int second = time / 1000 % 60;
        if (second < 10) {
            wws_tv2.setText(minute + ":0" + second);
        } else {
            wws_tv2.setText(minute + ":" + second);
        }
        // The bar's max is the duration in milliseconds, so progress values are player positions
        // and can go straight to seekTo.
        seekbar.setMax(mediaPlay.getDuration());

        mTime = mediaPlay.getDuration();

        // Starts the 500 ms progress loop, which runs until completion, Back or onStop removes it.
        mHandler.sendEmptyMessage(MSG_PLAY_PROGRESS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes seek; the loop's own setProgress calls arrive with fromUser false and
        // are ignored.
        if (fromUser) {
            ISCHANGE = true;
            mediaPlay.seekTo(progress);
            // Each drag change restarts the 100 ms timer, so ISCHANGE is cleared 100 ms after the
            // last change, not the first.
            if (mHandler.hasMessages(PLAY_MESSAGE)) {
                mHandler.removeMessages(PLAY_MESSAGE);
            }
            mHandler.sendEmptyMessageDelayed(PLAY_MESSAGE, 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page-enter report with code "1100"; onStop sends the matching "2100" leave report with
        // the same page id.
        DataReport.PageRetreat(ShowBofangActivity.this, "1100", "200031");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataReport.PageRetreat(ShowBofangActivity.this, "2100", "200031");
        try {
            // Clears every source selection, so a later launch falls back to the default branch
            // unless a caller sets a flag again.
            ChengzhangrijiActivity.weixin_video_bool = false;
            Login2Activity.all_false();
            // A playing video is paused, released and the activity finished; a paused one is
            // released but the activity stays.
            if (mediaPlay != null && mediaPlay.isPlaying()) {
                mHandler.removeMessages(MSG_PLAY_PROGRESS);
                mediaPlay.pause();
                try {
                    mediaPlay.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            } else if (mediaPlay != null) {
                // a paused player is let go too; surfaceCreated makes a new one on return
                mHandler.removeMessages(MSG_PLAY_PROGRESS);
                mediaPlay.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releasing again after onStop or onCompletion; any exception, including a null
            // player, is caught and logged.
            mediaPlay.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the two self-reposting loops so they cannot touch views after destroy.
        mHandler.removeMessages(MSG_PLAY_PROGRESS);
        mHandler.removeMessages(MSG_UP_DOWN);


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing an arrow ends fast seek only from START and hides that direction's icon.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mStateFastSeek == STATE_FAST_SEEK_START) {
                // exit seek state
                mStateFastSeek = STATE_FAST_SEEK_IDLE;
                mLastEvent = null;
                mDownEvent = null;
                wws_kuaitui_iv.setVisibility(View.GONE);
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mStateFastSeek == STATE_FAST_SEEK_START) {
                // exit seek state
                mStateFastSeek = STATE_FAST_SEEK_IDLE;
                mLastEvent = null;
                mDownEvent = null;
                wws_kuaijin_iv.setVisibility(View.GONE);

            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU is swallowed, so no options menu opens from the remote.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On Back the reported duration is the media's full length, or 0 when no player
            // exists.
            DataReport.ContentInformation(ShowBofangActivity.this, "2200", cate_code, content_code, content_name,
                    (mediaPlay == null ? 0 : mediaPlay.getDuration()) + "");


            if (mHandler != null) {
                mHandler.removeMessages(MSG_PLAY_PROGRESS);
            }
            if (mediaPlay != null) {
                try {
                    mediaPlay.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Execution continues past finish. Back matches none of the branches below, so it
            // reaches the final super call.
            finish();
        }
        // Any other key while the overlay is hidden only brings it back. An arrow press here shows
        // the overlay and does not seek on that press.
        if (keyCode != KeyEvent.KEYCODE_BACK
                && wws_zhezhao.getVisibility() == View.INVISIBLE
                && keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            all_visibility();
            IFGONE = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Center toggles pause and shows or hides the pause icon; ENTER below does the same.
            if (mediaPlay.isPlaying()) {
                wws_zanting_iv.setVisibility(View.VISIBLE);
                mediaPlay.pause();
                IFGONE = true;
            } else {
                wws_zanting_iv.setVisibility(View.GONE);
                mediaPlay.start();
                IFGONE = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (mediaPlay.isPlaying()) {
                wws_zanting_iv.setVisibility(View.VISIBLE);
                mediaPlay.pause();
                IFGONE = true;
            } else {
                wws_zanting_iv.setVisibility(View.GONE);
                mediaPlay.start();
                IFGONE = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // With the bar hidden the key is consumed and no seek state changes.
            if (seekbar.getVisibility() == View.INVISIBLE) {
                return true;
            }
            if (mStateFastSeek == STATE_FAST_SEEK_IDLE) {
                // entry fast seek state
                mStateFastSeek = STATE_FAST_SEEK_PREPARED;
                mDownEvent = event;
            } else if (mStateFastSeek == STATE_FAST_SEEK_PREPARED) {
                // 稍微防抖
                if ((event.getEventTime() - mDownEvent.getDownTime()) > 300) {
                    mStateFastSeek = STATE_FAST_SEEK_START;
                    mLastEvent = event;
                    Log.d("KeyEvent", "@@@ onKeyDown at " + event.getEventTime());
                    if (mediaPlay.isPlaying()) {
                        // Steps back 2000 ms from the current position, for example 10000 to 8000.
                        mediaPlay.seekTo(mediaPlay.getCurrentPosition()
                                - 2000);
                        wws_kuaitui_iv.setVisibility(View.VISIBLE);
                        IFGONE = true;
                    }else{
                        KUAIJIN_TIME -= 2000L;
                    }
                }
            } else if (mStateFastSeek == STATE_FAST_SEEK_START) {
                // 加个防抖动机制 时间小于100ms跳过这次事件
                if ((event.getEventTime() - mLastEvent.getEventTime()) > 100) {
                    mLastEvent = event;
                    Log.d("KeyEvent", "@@@ onKeyDown at " + event.getEventTime());
                    if (mediaPlay.isPlaying()) {
                        mediaPlay.seekTo(mediaPlay.getCurrentPosition()
                                - 2000);
                        wws_kuaitui_iv.setVisibility(View.VISIBLE);
                        IFGONE = true;
                    }else{
                        KUAIJIN_TIME -=2000L;
                    }
                }
            }

            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Log.d("KeyEvent", "@@@ onKeyDown at 22");
            if (seekbar.getVisibility() == View.INVISIBLE) {
                return true;
            }
            if (mStateFastSeek == STATE_FAST_SEEK_IDLE) {
                // entry fast seek state
                mStateFastSeek = STATE_FAST_SEEK_PREPARED;
                mDownEvent = event;
                Log.d("KeyEvent", "@@@ onKeyDown at 22 9");
            } else if (mStateFastSeek == STATE_FAST_SEEK_PREPARED) {
                Log.d("KeyEvent", "@@@ onKeyDown at 22 10");
                // Kept only for the log line; the check below recomputes the same difference.
                long deltaEventTime = event.getEventTime() - mDownEvent.getDownTime();
                Log.d("KeyEvent", "@@@ onKeyDown at" + deltaEventTime);
                // 稍微防抖
                if ((event.getEventTime() - mDownEvent.getDownTime()) > 300) {
                    mStateFastSeek = STATE_FAST_SEEK_START;
                    mLastEvent = event;
                    Log.d("KeyEvent", "@@@ onKeyDown at " + event.getEventTime());
                    // Steps forward 2000 ms while playing; while paused, the offset is only added
                    // to KUAIJIN_TIME.
                    if(mediaPlay.isPlaying()){
                        mediaPlay.seekTo(mediaPlay.getCurrentPosition()
                                + 2000);
                        wws_kuaijin_iv.setVisibility(View.VISIBLE);
                        IFGONE = true;
                        Log.d("KeyEvent", "@@@ onKeyDown at 22 11");

                    }else{
                        KUAIJIN_TIME += 2000L;
                    }
                }
            } else if (mStateFastSeek == STATE_FAST_SEEK_START) {
                // 加个防抖动机制 时间小于100ms跳过这次事件
                if ((event.getEventTime() - mLastEvent.getEventTime()) > 100) {
                    mLastEvent = event;
                    Log.d("KeyEvent", "@@@ onKeyDown at " + event.getEventTime());
                    // Only this START step guards the player calls; an exception from them is
                    // logged and the key is still passed on.
                    try {
                        if (mediaPlay.isPlaying()) {
                            mediaPlay.seekTo(mediaPlay.getCurrentPosition()
                                    + 2000);
                            wws_kuaijin_iv.setVisibility(View.VISIBLE);
                            IFGONE = true;
                        }else{
                            KUAIJIN_TIME += 2000L;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            return super.onKeyDown(keyCode, event);
        }


        // Any remaining key, while the overlay is visible, postpones the next auto-hide by one
        // tick.
        IFGONE = true;
        Log.d("KeyEvent", "@@@" + event);
        return super.onKeyDown(keyCode, event);
    }

    public void all_gone() {
        // Slides the bar, labels and mask down 1000 px over 500 ms, then makes them INVISIBLE
        // rather than GONE; onKeyDown tests for INVISIBLE exactly.
        Animation animation = new TranslateAnimation(0, 0, 0, 1000);
        animation.setDuration(500);
        seekbar.startAnimation(animation);
        wws_tv1.startAnimation(animation);
        wws_tv2.startAnimation(animation);
        wws_zhezhao.startAnimation(animation);

        seekbar.setVisibility(View.INVISIBLE);
        wws_tv1.setVisibility(View.INVISIBLE);
        wws_tv2.setVisibility(View.INVISIBLE);
        wws_zhezhao.setVisibility(View.INVISIBLE);

    }

    public void all_visibility() {
        // The reverse slide, from 1000 px below back into place over 500 ms.
        Animation animation = new TranslateAnimation(0, 0, 1000, 0);
        animation.setDuration(500);
        seekbar.startAnimation(animation);
        wws_tv1.startAnimation(animation);
        wws_tv2.startAnimation(animation);
        wws_zhezhao.startAnimation(animation);

        seekbar.setVisibility(View.VISIBLE);
        wws_tv1.setVisibility(View.VISIBLE);
        wws_tv2.setVisibility(View.VISIBLE);
        wws_zhezhao.setVisibility(View.VISIBLE);
    }


    // 生成带签名和十六进制时间戳的鉴权参数
    private String jiami(String video_url) {
        // Current time in whole seconds, written in hex; for example 1700000000 becomes
        // "6553f100".
        long time = System.currentTimeMillis() / 1000;
        String shijianchuo = Long.toHexString(time);
        // The signed string is the key constant, the video path and the hex time joined with no
        // separators.
        String url_key = "YOUR_AUTH_KEY" + video_url + shijianchuo;
        String key_1 = string2MD5(url_key);
        // The result starts with "?", so the URL it is appended to must not already carry a query.
        return "?auth_token=" + key_1 + "&auth_time=" + shijianchuo;
    }


    /**
     * Returns the MD5 of the input as 32 lowercase hex characters, or "" if MD5 is unavailable.
     */
    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Each char is cast to a byte, keeping only its low 8 bits, so characters above 0xFF are
        // not hashed as their UTF-8 bytes.
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns a signed byte into 0–255; for example -1 becomes 255, giving "ff", and
            // 10 is padded to "0a", so every byte yields two characters.
            int val = md5Bytes[i] & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString().toLowerCase();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page-enter behaviour event with id 300001; onPause sends the matching leave event.
        Behavior.onPageResume(this, 300001, "进入播放页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, including ones that do not end in onStop.
        Behavior.onPagePause(this, 300001, "退出播放页面");


    }
}
