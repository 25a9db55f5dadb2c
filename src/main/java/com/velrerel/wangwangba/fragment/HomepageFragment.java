/*
 * Builds a TV-style home screen. It inflates the layout, wires focus and click handling, and asks
 * HomepagePresenter for two data sets, which come back through showHomepageData and
 * showTrailerData. Homepage data fills fixed slots 0–16 of a content list. Trailer data drives
 * either an image carousel, paged by a main-looper Handler every 3000 ms, or a WanbaPlayer that
 * plays items in turn through loadVideoUrlData, showVideoUrlData and setEndPlayer. pageNum is the
 * shared index into the trailer list. Homepage_Up records whether the top and bottom layouts are
 * slid up. setManinActivity must run before any focus event or data callback, because every
 * handler uses mainActivity without a null check.
 */
package com.velrerel.wangwangba.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.wanbaott.WanbaPlayer;
import com.velrerel.wanbaott.WanbaPlayerCallback;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.activity.MainActivity;
import com.velrerel.wangwangba.currencyview.CursorIndicator;
import com.velrerel.wangwangba.currencyview.FocusRecommendView;
import com.velrerel.wangwangba.currencyview.HomepageRecommendView;
import com.velrerel.wangwangba.currencyview.MyViewPager;
import com.velrerel.wangwangba.model.entity.HomepageData;
import com.velrerel.wangwangba.model.entity.TrailerData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.presenter.HomepagePresenter;
import com.velrerel.wangwangba.util.CursorMethod;
import com.velrerel.wangwangba.util.EncapsulationAnimator;
import com.velrerel.wangwangba.util.OpenActivity;
import com.velrerel.wangwangba.util.Statistics;
import com.velrerel.wangwangba.view.HomepageView;

import java.util.ArrayList;

/**
 * As HomepageView, it lets the presenter push data back and obtain a Context. Its own
 * OnFocusChangeListener implementation serves the five zhuanti images. As WanbaPlayerCallback, it
 * receives the player's start and end events.
 */
public class HomepageFragment extends Fragment implements HomepageView, View.OnFocusChangeListener, WanbaPlayerCallback {
    private View fragmentview;
    private ImageView homepage_videobox_iv;
    private TextView homepage_videobox_tv;
    private HomepageRecommendView homepage_recommend1, homepage_recommend2;
    private ImageView homepage_recommend1_bg, homepage_recommend2_bg;
    private ImageView homepage_zhuanti_iv1, homepage_zhuanti_iv2, homepage_zhuanti_iv3, homepage_zhuanti_iv4, homepage_zhuanti_iv5;
    private FocusRecommendView homepage_hottest_focusview1, homepage_hottest_focusview2, homepage_hottest_focusview3,
            homepage_hottest_focusview4, homepage_hottest_focusview5, homepage_hottest_focusview6,
            homepage_hottest_focusview7, homepage_hottest_focusview8, homepage_hottest_focusview9,
            homepage_hottest_focusview10;
    private RelativeLayout homepage_top_layout, homepage_bottom_layout;
    /**
     * Backing list for ViewPagerAdapter: one pre-built ImageView per trailer item, appended in
     * showTrailerData and served to the pager by position.
     */
    private ArrayList<View> viewContainter = new ArrayList<View>();
    private MyViewPager viewpager;
    private CursorIndicator mCursorIndicator;
    /**
     * Created in init, but attached to the pager only in the "images" branch of showTrailerData,
     * so in video mode the pager has no adapter.
     */
    private ViewPagerAdapter mAdpater = null;
    private HomepagePresenter homepagePresenter;
    /**
     * Set from outside via setManinActivity. Focus handlers, slide animations and Glide targets
     * all dereference it and the cursor and overlay views it exposes.
     */
    MainActivity mainActivity;
    private WanbaPlayer wanbaPlayer;
    OpenActivity openActivity;
    private CursorMethod cursorMethod;
    /**
     * Current trailer index. In carousel mode onPageSelected writes it; in player mode
     * setEndPlayer writes it. The title text, the video-box click handler, onStart and the
     * carousel tick all read it.
     */
    int pageNum = 0;
    /**
     * Reused as out parameters for getLocationOnScreen; only index 1, the on-screen y, feeds the
     * slide animators. Being static, these arrays are shared by every instance of this fragment.
     */
    public static int[] position1 = new int[2];
    public static int[] position2 = new int[2];
    public static int[] position3 = new int[2];
    public static int[] position4 = new int[2];
    public static int[] position5 = new int[2];
    /**
     * Hold the most recent slide animators. They are replaced on every slide, and only animator1
     * gets an end listener, which re-places the cursor once the move finishes.
     */
    public static ObjectAnimator animator1 = null;
    public static ObjectAnimator animator2 = null;
    public static ObjectAnimator animator3 = null;
    public static ObjectAnimator animator4 = null;
    public static ObjectAnimator animator5 = null;
    /**
     * True while the layouts sit in their starting position and a slide up may happen.
     * SlideAnimationUp sets it false; SlideAnimationBottom sets it true again.
     */
    private boolean Homepage_Up = true;
    /**
     * Zero until the first slide, then caching the bottom layout's measured height. It is read
     * lazily because the measured height is still 0 before the first layout pass.
     */
    private int slideDistance = 0;
    private static final int MSG_PLAY_PROGRESS = 1;
    private static final int MSG_FOCUS = 2;
    /**
     * Cleared in the first onStop, so that onStart can tell a resume apart from the first start
     * and restart playback or paging only on a resume.
     */
    boolean isFirstRun = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentview = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Must run before the two loads below, because init is what creates homepagePresenter.
        init();

        // The string argument is passed through unchanged. Results come back through
        // showHomepageData and showTrailerData.
        homepagePresenter.loadHomepageData("ARG001_SY");
        homepagePresenter.loadTrailerData();
        //TODO 统计
        Statistics.statisticsRecord("WWB_001_SY", "CA001");
        return fragmentview;
    }

    /**
     * Each listener below reads fields such as cursorMethod and mainActivity when an event fires,
     * not when it is registered. That is why cursorMethod can be assigned after the listeners are
     * attached.
     */
    private void init() {
        openActivity = new OpenActivity();
        homepage_videobox_iv = (ImageView) fragmentview.findViewById(R.id.homepage_videobox_iv);
        homepage_videobox_tv = (TextView) fragmentview.findViewById(R.id.homepage_videobox_tv);
        homepage_recommend1 = (HomepageRecommendView) fragmentview.findViewById(R.id.homepage_recommend1);
        homepage_recommend2 = (HomepageRecommendView) fragmentview.findViewById(R.id.homepage_recommend2);
        homepage_recommend1_bg = (ImageView) homepage_recommend1.findViewById(R.id.recommend_iv_bg);
        homepage_recommend2_bg = (ImageView) homepage_recommend2.findViewById(R.id.recommend_iv_bg);

        // The video box uses the "Noenlarge" cursor variants, so the box itself does not scale,
        // unlike the recommend cards. Every focus gain also calls navigationStateChange(1).
        homepage_videobox_iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethodNoenlarge(mainActivity, v);
                } else {
                    cursorMethod.unfocusMethodNoenlarge(mainActivity, v);
                }
            }
        });

        // On focus gain, the card scales by 1.1, MainActivity's recommend_iv1 overlay by 1.3 and
        // the shared cursor by 1.1, and the cursor is moved onto v. If cursor.isInitialization(v)
        // returns false, the same steps run after 300 ms, which equals the duration of the slide
        // animators.
        homepage_recommend1_bg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    if (mainActivity.cursor.isInitialization(v)) {
                        EncapsulationAnimator.enlargeAnimator(homepage_recommend1, 1.1F);
                        EncapsulationAnimator.enlargeAnimator(mainActivity.recommend_iv1, 1.3F);
                        if (mainActivity.cursor != null) {
                            mainActivity.cursor.setMove(v, mainActivity.cursor);
                            EncapsulationAnimator.enlargeAnimator(mainActivity.cursor, 1.1F);
                        }
                    } else {
                        // new Handler() binds to the looper of the calling thread; focus callbacks
                        // arrive on the UI thread, so the Runnable also runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EncapsulationAnimator.enlargeAnimator(homepage_recommend1, 1.1F);
                                EncapsulationAnimator.enlargeAnimator(mainActivity.recommend_iv1, 1.3F);
                                if (mainActivity.cursor != null) {
                                    mainActivity.cursor.setMove(v, mainActivity.cursor);
                                    EncapsulationAnimator.enlargeAnimator(mainActivity.cursor, 1.1F);
                                }
                            }
                        }, 300);
                    }
                } else {
                    // On focus loss, the same three views shrink by the same factors used to
                    // enlarge them, so scales return to where they started.
                    EncapsulationAnimator.narrowAnimator(homepage_recommend1, 1.1F);
                    EncapsulationAnimator.narrowAnimator(mainActivity.recommend_iv1, 1.3F);
                    if (mainActivity.cursor != null)
                        EncapsulationAnimator.narrowAnimator(mainActivity.cursor, 1.1F);
                }
            }
        });

        // Same sequence as the first card, but it targets the second card and MainActivity's
        // recommend_iv2 overlay.
        homepage_recommend2_bg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    if (mainActivity.cursor.isInitialization(v)) {
                        EncapsulationAnimator.enlargeAnimator(homepage_recommend2, 1.1F);
                        EncapsulationAnimator.enlargeAnimator(mainActivity.recommend_iv2, 1.3F);
                        if (mainActivity.cursor != null) {
                            mainActivity.cursor.setMove(v, mainActivity.cursor);
                            EncapsulationAnimator.enlargeAnimator(mainActivity.cursor, 1.1F);
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EncapsulationAnimator.enlargeAnimator(homepage_recommend2, 1.1F);
                                EncapsulationAnimator.enlargeAnimator(mainActivity.recommend_iv2, 1.3F);
                                if (mainActivity.cursor != null) {
                                    mainActivity.cursor.setMove(v, mainActivity.cursor);
                                    EncapsulationAnimator.enlargeAnimator(mainActivity.cursor, 1.1F);
                                }
                            }
                        }, 300);
                    }
                } else {
                    EncapsulationAnimator.narrowAnimator(homepage_recommend2, 1.1F);
                    EncapsulationAnimator.narrowAnimator(mainActivity.recommend_iv2, 1.3F);
                    if (mainActivity.cursor != null)
                        EncapsulationAnimator.narrowAnimator(mainActivity.cursor, 1.1F);
                }
            }
        });

        homepage_zhuanti_iv1 = (ImageView) fragmentview.findViewById(R.id.homepage_zhuanti_iv1);
        homepage_zhuanti_iv2 = (ImageView) fragmentview.findViewById(R.id.homepage_zhuanti_iv2);
        homepage_zhuanti_iv3 = (ImageView) fragmentview.findViewById(R.id.homepage_zhuanti_iv3);
        homepage_zhuanti_iv4 = (ImageView) fragmentview.findViewById(R.id.homepage_zhuanti_iv4);
        homepage_zhuanti_iv5 = (ImageView) fragmentview.findViewById(R.id.homepage_zhuanti_iv5);

        // All five images share this fragment's onFocusChange, which can also slide the layouts
        // back down.
        homepage_zhuanti_iv1.setOnFocusChangeListener(this);
        homepage_zhuanti_iv2.setOnFocusChangeListener(this);
        homepage_zhuanti_iv3.setOnFocusChangeListener(this);
        homepage_zhuanti_iv4.setOnFocusChangeListener(this);
        homepage_zhuanti_iv5.setOnFocusChangeListener(this);

        // The presenter keeps this fragment as its HomepageView and calls back into the show*
        // methods.
        homepagePresenter = new HomepagePresenter(this);
        cursorMethod = new CursorMethod();

        wanbaPlayer = (WanbaPlayer) fragmentview.findViewById(R.id.homepage_wanbaplayer);
        // Registers this fragment for setStartPlayer, setEndPlayer and getProgress.
        wanbaPlayer.setWanbaCallback(this);

        viewpager = (MyViewPager) fragmentview.findViewById(R.id.myviewpager);
        mCursorIndicator = (CursorIndicator) fragmentview.findViewById(R.id.cursorindicator);

        mAdpater = new ViewPagerAdapter();

        // Keeps the indicator, pageNum and the title in step with the visible page. The title is
        // read from trailerData, which showTrailerData sets before it attaches the adapter.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCursorIndicator.setCurrent(position);
                pageNum = position;
                // Example: with three items, selecting position 2 shows the name of content item 2
                // and sets pageNum to 2, so the next tick wraps to 0.
                homepage_videobox_tv.setText(trailerData.getData().getContentList().get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        homepage_top_layout = (RelativeLayout) fragmentview.findViewById(R.id.homepage_top_layout);
        homepage_bottom_layout = (RelativeLayout) fragmentview.findViewById(R.id.homepage_bottom_layout);

        homepage_hottest_focusview1 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview1);
        homepage_hottest_focusview2 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview2);
        homepage_hottest_focusview3 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview3);
        homepage_hottest_focusview4 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview4);
        homepage_hottest_focusview5 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview5);
        homepage_hottest_focusview6 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview6);
        homepage_hottest_focusview7 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview7);
        homepage_hottest_focusview8 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview8);
        homepage_hottest_focusview9 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview9);
        homepage_hottest_focusview10 = (FocusRecommendView) fragmentview.findViewById(R.id.homepage_hottest_focusview10);

        // For hottest views 1–5, any focus change, gain or loss, while Homepage_Up is true slides
        // the layouts up first. After that, the cursor moves and the item's mask is hidden while
        // it is focused.
        homepage_hottest_focusview1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // SlideAnimationUp clears Homepage_Up right away, so the gain event that follows a
                // loss event does not start a second slide.
                if (Homepage_Up)
                    SlideAnimationUp();
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview1.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview1.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_hottest_focusview2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Homepage_Up)
                    SlideAnimationUp();
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview2.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview2.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_hottest_focusview3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Homepage_Up)
                    SlideAnimationUp();
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview3.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview3.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_hottest_focusview4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Homepage_Up)
                    SlideAnimationUp();
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview4.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview4.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_hottest_focusview5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Homepage_Up)
                    SlideAnimationUp();
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview5.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview5.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        // Views 6–10 never slide the layouts; they only move the cursor and toggle their mask.
        homepage_hottest_focusview6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview6.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview6.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_hottest_focusview7.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview7.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview7.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_hottest_focusview8.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview8.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview8.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_hottest_focusview9.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview9.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview9.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_hottest_focusview10.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainActivity.navigationStateChange(1);
                    cursorMethod.focusMethod(mainActivity, v);
                    homepage_hottest_focusview10.foucs_recommend_mask.setVisibility(View.GONE);
                } else {
                    cursorMethod.unfocusMethod(mainActivity, v);
                    homepage_hottest_focusview10.foucs_recommend_mask.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On a resume, restarts whichever trailer mode is showing. Video mode is recognised by the
     * player being VISIBLE and carousel mode by it being GONE. The check on trailerData skips both
     * when no trailer data has arrived yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 非首次启动时恢复预告片播放或轮播
        if (!isFirstRun) {
            if (trailerData != null && wanbaPlayer.getVisibility() == View.VISIBLE) {
                // Wraps an index past the end back to 0. Example: with a list of 3 and pageNum at
                // 3, pageNum becomes 0 and item 0's URL is requested.
                if (pageNum < trailerData.getData().getContentList().size()) {
                    Log.e("robin contentuid", trailerData.getData().getContentList().get(pageNum).getContentUid());
                    homepagePresenter.loadVideoUrlData(trailerData.getData().getContentList().get(pageNum).getContentUid());
                } else {
                    pageNum = 0;
                    homepagePresenter.loadVideoUrlData(trailerData.getData().getContentList().get(pageNum).getContentUid());
                }
            }
            if (trailerData != null && wanbaPlayer.getVisibility() == View.GONE) {
                // Sends a tick at once instead of waiting 3000 ms, so the carousel advances one
                // page straight after resuming.
                handler.sendEmptyMessage(MSG_PLAY_PROGRESS);
            }
        }
    }

    /**
     * The player is released only if it is playing. In carousel mode, pending ticks are removed so
     * the handler stops paging while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        isFirstRun = false;
        if (wanbaPlayer.getVisibility() == View.VISIBLE) {
            if (wanbaPlayer.isPlaying()) {
                wanbaPlayer.relase();
            }
        } else {
            handler.removeMessages(MSG_PLAY_PROGRESS);
        }
    }

    @Override
    public Context getContextFromAct() {
        return getActivity();
    }

    /**
     * Slots are fixed by index: 0–1 are the recommend cards, 2–6 are the five zhuanti images and
     * 7–16 are hottest views 1–10. The content list therefore needs at least 17 entries, or
     * List.get throws IndexOutOfBoundsException.
     */
    @Override
    public void showHomepageData(final HomepageData homepageData) {
        Log.e("robin url:", homepageData.getData().getContentList().get(7).getName());
        homepage_recommend1.recommend_tv.setText(homepageData.getData().getContentList().get(0).getName());
        homepage_recommend2.recommend_tv.setText(homepageData.getData().getContentList().get(1).getName());

        homepage_hottest_focusview1.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(7).getName());
        homepage_hottest_focusview2.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(8).getName());
        homepage_hottest_focusview3.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(9).getName());
        homepage_hottest_focusview4.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(10).getName());
        homepage_hottest_focusview5.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(11).getName());
        homepage_hottest_focusview6.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(12).getName());
        homepage_hottest_focusview7.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(13).getName());
        homepage_hottest_focusview8.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(14).getName());
        homepage_hottest_focusview9.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(15).getName());
        homepage_hottest_focusview10.foucs_recommend_tv.setText(homepageData.getData().getContentList().get(16).getName());

        // A first cover goes into each card background; a second cover goes into the MainActivity
        // overlay images that scale by 1.3 on focus.
        Glide.with(this).load(homepageData.getData().getContentList().get(0).getFirstcover()).into(homepage_recommend1.recommend_iv_bg);
        Glide.with(this).load(homepageData.getData().getContentList().get(1).getFirstcover()).into(homepage_recommend2.recommend_iv_bg);
        Glide.with(this).load(homepageData.getData().getContentList().get(0).getSecondcover()).into(mainActivity.recommend_iv1);
        Glide.with(this).load(homepageData.getData().getContentList().get(1).getSecondcover()).into(mainActivity.recommend_iv2);

        Glide.with(this).load(homepageData.getData().getContentList().get(2).getFirstcover()).into(homepage_zhuanti_iv1);
        Glide.with(this).load(homepageData.getData().getContentList().get(3).getFirstcover()).into(homepage_zhuanti_iv2);
        Glide.with(this).load(homepageData.getData().getContentList().get(4).getFirstcover()).into(homepage_zhuanti_iv3);
        Glide.with(this).load(homepageData.getData().getContentList().get(5).getFirstcover()).into(homepage_zhuanti_iv4);
        Glide.with(this).load(homepageData.getData().getContentList().get(6).getFirstcover()).into(homepage_zhuanti_iv5);

        Glide.with(this).load(homepageData.getData().getContentList().get(7).getFirstcover()).into(homepage_hottest_focusview1.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(8).getFirstcover()).into(homepage_hottest_focusview2.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(9).getFirstcover()).into(homepage_hottest_focusview3.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(10).getFirstcover()).into(homepage_hottest_focusview4.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(11).getFirstcover()).into(homepage_hottest_focusview5.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(12).getFirstcover()).into(homepage_hottest_focusview6.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(13).getFirstcover()).into(homepage_hottest_focusview7.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(14).getFirstcover()).into(homepage_hottest_focusview8.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(15).getFirstcover()).into(homepage_hottest_focusview9.foucs_recommend_iv);
        Glide.with(this).load(homepageData.getData().getContentList().get(16).getFirstcover()).into(homepage_hottest_focusview10.foucs_recommend_iv);

        // Each click handler captures the final homepageData. It passes the shared parent type and
        // parent uid, plus its item's type, content uid and url, to OpenActivity.openActivity.
        homepage_recommend1_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(0).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(0).getContentUid(),
                        homepageData.getData().getContentList().get(0).getUrl());
            }
        });
        homepage_recommend2_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(1).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(1).getContentUid(),
                        homepageData.getData().getContentList().get(1).getUrl());
            }
        });
        // The zhuanti images map n to index n+1; for example, zhuanti_iv3 opens content item 4.
        homepage_zhuanti_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(2).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(2).getContentUid(),
                        homepageData.getData().getContentList().get(2).getUrl());
            }
        });
        homepage_zhuanti_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(3).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(3).getContentUid(),
                        homepageData.getData().getContentList().get(3).getUrl());
            }
        });
        homepage_zhuanti_iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(4).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(4).getContentUid(),
                        homepageData.getData().getContentList().get(4).getUrl());
            }
        });
        homepage_zhuanti_iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(5).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(5).getContentUid(),
                        homepageData.getData().getContentList().get(5).getUrl());
            }
        });
        homepage_zhuanti_iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(6).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(6).getContentUid(),
                        homepageData.getData().getContentList().get(6).getUrl());
            }
        });


        // Hottest views map n to index n+6; for example, focusview1 opens item 7 and focusview10
        // opens item 16.
        homepage_hottest_focusview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(7).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(7).getContentUid(),
                        homepageData.getData().getContentList().get(7).getUrl());
            }
        });
        homepage_hottest_focusview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(8).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(8).getContentUid(),
                        homepageData.getData().getContentList().get(8).getUrl());
            }
        });
        homepage_hottest_focusview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(9).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(9).getContentUid(),
                        homepageData.getData().getContentList().get(9).getUrl());
            }
        });
        homepage_hottest_focusview4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(10).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(10).getContentUid(),
                        homepageData.getData().getContentList().get(10).getUrl());
            }
        });
        homepage_hottest_focusview5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(11).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(11).getContentUid(),
                        homepageData.getData().getContentList().get(11).getUrl());
            }
        });
        homepage_hottest_focusview6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(12).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(12).getContentUid(),
                        homepageData.getData().getContentList().get(12).getUrl());
            }
        });
        homepage_hottest_focusview7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(13).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(13).getContentUid(),
                        homepageData.getData().getContentList().get(13).getUrl());
            }
        });
        homepage_hottest_focusview8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(14).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(14).getContentUid(),
                        homepageData.getData().getContentList().get(14).getUrl());
            }
        });
        homepage_hottest_focusview9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(15).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(15).getContentUid(),
                        homepageData.getData().getContentList().get(15).getUrl());
            }
        });
        homepage_hottest_focusview10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity.openActivity(v, mainActivity,
                        homepageData.getData().getParentType(),
                        homepageData.getData().getContentList().get(16).getType(),
                        homepageData.getData().getParentUid(),
                        homepageData.getData().getContentList().get(16).getContentUid(),
                        homepageData.getData().getContentList().get(16).getUrl());
            }
        });
    }

    /**
     * Null until showTrailerData runs. onStart checks it, but the carousel tick, onPageSelected
     * and the player callbacks read it directly, so they depend on it having been set.
     */
    TrailerData trailerData;

    @Override
    public void showTrailerData(final TrailerData trailerData) {
        this.trailerData = trailerData;
        if (trailerData.getData().getParentType().equals("images")) {
            for (int i = 0; i < trailerData.getData().getContentList().size(); i++) {
                // Each page is a FIT_XY ImageView whose first cover Glide loads with the activity
                // as lifecycle owner.
                ImageView imageView = new ImageView(getContextFromAct());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mainActivity).load(trailerData.getData().getContentList().get(i).getFirstcover()).into(imageView);
                viewContainter.add(imageView);

                // This listener is replaced on every pass of the loop; the last one stays. It
                // reads pageNum at click time, so it opens whichever page is showing.
                homepage_videobox_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity.openActivity(v, mainActivity,
                                trailerData.getData().getParentType(),
                                trailerData.getData().getContentList().get(pageNum).getType(),
                                trailerData.getData().getParentUid(),
                                trailerData.getData().getContentList().get(pageNum).getContentUid(),
                                trailerData.getData().getContentList().get(pageNum).getUrl());
                    }
                });
            }
            // The adapter is attached only after the list is filled, so its first getCount sees
            // the full size and passes it to the indicator.
            viewpager.setAdapter(mAdpater);
            homepage_videobox_tv.setText(trailerData.getData().getContentList().get(pageNum).getName());
            // The first automatic page turn comes 3000 ms after the data arrives; each later tick
            // schedules the next.
            handler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS, 3000);
        } else {
            // In video mode, the player replaces the pager and indicator, and playback starts from
            // item 0. The URL request returns through showVideoUrlData.
            wanbaPlayer.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.GONE);
            mCursorIndicator.setVisibility(View.GONE);
            homepagePresenter.loadVideoUrlData(trailerData.getData().getContentList().get(0).getContentUid());

            homepage_videobox_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity.openActivity(v, mainActivity,
                            trailerData.getData().getParentType(),
                            trailerData.getData().getContentList().get(pageNum).getType(),
                            trailerData.getData().getParentUid(),
                            trailerData.getData().getContentList().get(pageNum).getContentUid(),
                            trailerData.getData().getContentList().get(pageNum).getUrl());
                }
            });
        }
    }

    @Override
    public void showVideoUrlData(final VideoUrlData videoUrlData) {
        // Every URL returned by the presenter starts playback at once, whether it was requested
        // here, by setEndPlayer or by onStart.
        wanbaPlayer.startPlay(videoUrlData.getData());
    }

    /**
     * Shared by the five zhuanti images. It moves the cursor and, when the layouts are slid up,
     * slides them back down as long as one of the five holds focus at that moment.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mainActivity.navigationStateChange(1);
            cursorMethod.focusMethod(mainActivity, v);
        } else {
            cursorMethod.unfocusMethod(mainActivity, v);
        }
        if (!Homepage_Up) {
            // Checking isFocused, rather than hasFocus, means the slide waits until focus has
            // actually landed on one of these images.
            if (homepage_zhuanti_iv1.isFocused() || homepage_zhuanti_iv2.isFocused() || homepage_zhuanti_iv3.isFocused() || homepage_zhuanti_iv4.isFocused() || homepage_zhuanti_iv5.isFocused())
                SlideAnimationBottom();
        }

    }


    /**
     * Must be called before the view is created or any data arrives, because init's handlers and
     * showHomepageData use this reference.
     */
    public void setManinActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    //以下3个方法由wanbaplayer回调
    @Override
    public void setStartPlayer(int progress) {
        //将要开始播放时的回调
        Log.e("robin start play:", progress + "");
        // Shows the name of the item about to play, so the title follows pageNum as playback
        // advances.
        homepage_videobox_tv.setText(trailerData.getData().getContentList().get(pageNum).getName());
    }

    @Override
    public void setEndPlayer() {
        // Advances to the next trailer and wraps. Example: with 4 items, pageNum goes from 3 to 4,
        // which is not below 4, so it is reset to 0 and item 0 is requested.
        pageNum++;
        if (pageNum < trailerData.getData().getContentList().size()) {
            homepagePresenter.loadVideoUrlData(trailerData.getData().getContentList().get(pageNum).getContentUid());
        } else {
            pageNum = 0;
            homepagePresenter.loadVideoUrlData(trailerData.getData().getContentList().get(pageNum).getContentUid());
        }

    }

    @Override
    public void getProgress(float progress) {
    }


    /**
     * Serves pre-built pages from viewContainter and creates no views of its own.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // getCount also passes the page count to the indicator, so the indicator always
            // matches what the pager sees.
            mCursorIndicator.setCount(viewContainter.size());
            return viewContainter.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewContainter.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity.
            container.addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Uses the default PagerAdapter answer, POSITION_UNCHANGED, so notifyDataSetChanged
            // does not rebuild existing pages.
            return super.getItemPosition(object);
        }
    }

    /**
     * Bound to the main looper, so setCurrentItem and requestFocus run on the UI thread whichever
     * thread sends a message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_PROGRESS:
                    // 轮播图每3秒自动翻页
                    if (pageNum < trailerData.getData().getContentList().size() - 1) {
                        viewpager.setCurrentItem(pageNum + 1);
                    } else {
                        viewpager.setCurrentItem(0);
                    }
                    // Removing pending ticks before queueing the next keeps a single tick pending,
                    // even when onStart has just sent an immediate one.
                    handler.removeMessages(MSG_PLAY_PROGRESS);
                    handler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS, 3000);
                    break;
                case MSG_FOCUS:
                    // Focus moves to hottest view 1 only while the layouts are slid up.
                    if (!Homepage_Up) {
                        homepage_hottest_focusview1.requestFocus();
                    }
                    break;
            }
        }
    };

    /**
     * Slides both layouts, the two MainActivity overlays and the cursor up by slideDistance over
     * 300 ms. Each one starts from its current on-screen y. Example: with a measured bottom height
     * of 400 and the top layout at y 100, the top layout animates from 100 to -300.
     */
    private void SlideAnimationUp() {
        Log.e("robin animationUp", "@@@");
        if (slideDistance == 0)
            slideDistance = homepage_bottom_layout.getMeasuredHeight();
        homepage_top_layout.getLocationOnScreen(position1);//获得当前控件的坐标
        homepage_bottom_layout.getLocationOnScreen(position2);
        mainActivity.recommend_iv1.getLocationOnScreen(position3);
        mainActivity.recommend_iv2.getLocationOnScreen(position4);
        mainActivity.cursor.getLocationOnScreen(position5);
        animator1 = ObjectAnimator.ofFloat(homepage_top_layout, "y", position1[1], position1[1] - slideDistance);
        animator1.setDuration(300);
        animator1.start();
        animator2 = ObjectAnimator.ofFloat(homepage_bottom_layout, "y", position2[1], position2[1] - slideDistance);
        animator2.setDuration(300);
        animator2.start();
        animator3 = ObjectAnimator.ofFloat(mainActivity.recommend_iv1, "y", position3[1], position3[1] - slideDistance);
        animator3.setDuration(300);
        animator3.start();
        animator4 = ObjectAnimator.ofFloat(mainActivity.recommend_iv2, "y", position4[1], position4[1] - slideDistance);
        animator4.setDuration(300);
        animator4.start();
        animator5 = ObjectAnimator.ofFloat(mainActivity.cursor, "y", position5[1], position5[1] - slideDistance);
        animator5.setDuration(300);
        animator5.start();
        // When the move ends, whichever of hottest views 1–5 has focus is refocused, so the cursor
        // is placed at that view's new position.
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (homepage_hottest_focusview1.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_hottest_focusview1);
                }
                if (homepage_hottest_focusview2.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_hottest_focusview2);
                }
                if (homepage_hottest_focusview3.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_hottest_focusview3);
                }
                if (homepage_hottest_focusview4.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_hottest_focusview4);
                }
                if (homepage_hottest_focusview5.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_hottest_focusview5);
                }
            }
        });
        // Set right after the animators start rather than when they end, so focus events during
        // the 300 ms do not start another upward slide.
        Homepage_Up = false;

    }

    /**
     * Mirrors SlideAnimationUp in the opposite direction: every view moves down by the same cached
     * distance, so an up slide followed by a down slide returns each view to its starting y.
     */
    private void SlideAnimationBottom() {
        Log.e("robin animationBottom", "@@@");
        if (slideDistance == 0)
            slideDistance = homepage_bottom_layout.getMeasuredHeight();
        homepage_top_layout.getLocationOnScreen(position1);//获得当前控件的坐标
        homepage_bottom_layout.getLocationOnScreen(position2);
        mainActivity.recommend_iv1.getLocationOnScreen(position3);
        mainActivity.recommend_iv2.getLocationOnScreen(position4);
        mainActivity.cursor.getLocationOnScreen(position5);

        animator1 = ObjectAnimator.ofFloat(homepage_top_layout, "y", position1[1], position1[1] + slideDistance);
        animator1.setDuration(300);
        animator1.start();
        animator2 = ObjectAnimator.ofFloat(homepage_bottom_layout, "y", position2[1], position2[1] + slideDistance);
        animator2.setDuration(300);
        animator2.start();
        animator3 = ObjectAnimator.ofFloat(mainActivity.recommend_iv1, "y", position3[1], position3[1] + slideDistance);
        animator3.setDuration(300);
        animator3.start();
        animator4 = ObjectAnimator.ofFloat(mainActivity.recommend_iv2, "y", position4[1], position4[1] + slideDistance);
        animator4.setDuration(300);
        animator4.start();
        animator5 = ObjectAnimator.ofFloat(mainActivity.cursor, "y", position5[1], position5[1] + slideDistance);
        animator5.setDuration(300);
        animator5.start();
        // After the move, the focused zhuanti image is refocused, so the cursor follows it to its
        // lowered position.
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (homepage_zhuanti_iv1.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_zhuanti_iv1);
                }
                if (homepage_zhuanti_iv2.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_zhuanti_iv2);
                }
                if (homepage_zhuanti_iv3.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_zhuanti_iv3);
                }
                if (homepage_zhuanti_iv4.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_zhuanti_iv4);
                }
                if (homepage_zhuanti_iv5.isFocused()) {
                    cursorMethod.focusMethod(mainActivity, homepage_zhuanti_iv5);
                }
            }
        });
        // Re-arms the upward slide, so the next focus change on hottest views 1–5 lifts the
        // layouts again.
        Homepage_Up = true;
    }

    /**
     * Requests focus through the handler, so the request is queued on the main looper instead of
     * running right away.
     */
    public void setfoucs() {
        handler.sendEmptyMessage(MSG_FOCUS);
    }

}
