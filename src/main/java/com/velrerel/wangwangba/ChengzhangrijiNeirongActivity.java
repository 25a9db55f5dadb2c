/*
 * Full-screen viewer that pages through the media list sent by ChengzhangrijiActivity. onCreate
 * reads three parallel string lists (sources, media types and cover icons) and a start position
 * from the intent. It builds one ImageLoader for all pages and hands everything to NeirongAdapter,
 * which makes an image page for type img and a video page for any other type. A video page starts
 * the player through this activity with request code 1000, and onActivityResult turns the returned
 * key code into a move one page left or right.
 */
package com.velrerel.wangwangba;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velrerel.wangwangba.util.BitmapCache;
import com.velrerel.wangwangba.util.DataReport;
import com.velrerel.wangwangba.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChengzhangrijiNeirongActivity extends FragmentActivity {
    private ViewPager mViewPager = null;
    private NeirongAdapter mAdapter = null;
    private RequestQueue mQueue = null;
    private ImageLoader mImageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chengzhangriji_neirong);

        mQueue = Volley.newRequestQueue(getApplicationContext());
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        // The three lists are indexed together by page. The page count comes from urls alone, so
        // urls2 and urls3 need at least as many entries.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        ArrayList<String> urls2 = getIntent().getStringArrayListExtra("urls2");
        ArrayList<String> urls3 = getIntent().getStringArrayListExtra("urls3");
        // The clicked tile's index; 0 when the extra is absent.
        int position = getIntent().getIntExtra("position", 0);
        mViewPager = (ViewPager) findViewById(R.id.neirongPager);
        mAdapter = new NeirongAdapter(getSupportFragmentManager(), urls, urls2, urls3);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        // ViewPager raises a limit below 1 to 1, so the pages next to the current one are still
        // created.
        mViewPager.setOffscreenPageLimit(0);
    }

    /**
     * Joins the configured host, the media path and the suffix that Util.encryptUrl returns for
     * that path, in that order.
     */
    private String buildVideoUrl(String url) {
        String baseUrl = com.velrerel.wangwangba.util.Config.host("http://cdn.example");
        String extraUrl = Util.encryptUrl(url);
        return baseUrl + url + extraUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Only D-pad right and left move the page, each bounded so the page stays within 0 to
            // getCount()-1. Any other key, including the default 0, leaves the page unchanged.
            int keyCode = data.getIntExtra("key_code", 0);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT :
                    if (mViewPager.getCurrentItem() < mAdapter.getCount()-1) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT :
                    if (mViewPager.getCurrentItem() > 0) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this page under the same id on start and on stop, with a different event code
        // for each.
        DataReport.PageRetreat(this, "1100", "300007");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataReport.PageRetreat(this, "2100", "300007");
    }

    private class NeirongAdapter extends FragmentPagerAdapter {
        private List<String> mUrlList = null;
        private List<String> mTypeList = null;
        private List<String> mCoverList = null;
        /**
         * Pages made so far, one slot per URL; getItem fills a slot once and returns the same
         * fragment after that.
         */
        private Fragment[] mFragments = null;

        public NeirongAdapter(FragmentManager fm, List<String> urls, List<String> types, List<String> covers) {
            super(fm);
            mUrlList = urls;
            mTypeList = types;
            mCoverList = covers;
            int len = mUrlList.size();
            mFragments = new Fragment[len];
        }

        @Override
        public Fragment getItem(int position) {
            // Both page kinds get the activity's ImageLoader, so all pages share one cache.
            if (mFragments[position] == null) {
                Fragment f;
                // 图片
                if ("img".equals(mTypeList.get(position))) {
                    f = ChengzhangrijiImageFragment.newInstance(mUrlList.get(position));
                    ((ChengzhangrijiImageFragment)f).setImageLoader(mImageLoader);
                }
                // 视频
                else {
                    f = ChengzhangrijiVideoFragment.newInstance(mUrlList.get(position), mCoverList.get(position));
                    ((ChengzhangrijiVideoFragment)f).setImageLoader(mImageLoader);
                }
                mFragments[position] = f;
            }
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
