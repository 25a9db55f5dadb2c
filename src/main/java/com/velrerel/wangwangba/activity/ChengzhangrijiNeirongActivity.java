/*
 * Shows a swipeable pager of diary media passed in by the launching intent, one page per URL, with
 * image pages and video pages built as fragments that share one Volley image loader. onCreate
 * reads three parallel string lists and a start position, then hands them to the adapter, which
 * builds each page's fragment on demand and caches it by index. A result returned with request
 * code 1000 can step the pager one page left or right.
 */
package com.velrerel.wangwangba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.fragment.ChengzhangrijiImageFragment;
import com.velrerel.wangwangba.fragment.ChengzhangrijiVideoFragment;
import com.velrerel.wangwangba.util.BitmapCache;
import com.velrerel.wangwangba.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChengzhangrijiNeirongActivity extends FullScreenActivity {
	private ViewPager mViewPager = null;
	private NeirongAdapter mAdapter = null;
	private RequestQueue mQueue = null;
	private ImageLoader mImageLoader = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chengzhangriji_neirong);
        // The loader must exist before the adapter is attached, because getItem hands mImageLoader
        // to every fragment it creates.
        mQueue = Volley.newRequestQueue(getApplicationContext());
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        
    	// The lists are parallel: entry i of "urls2" says whether entry i of "urls" is an image
    	// ("img") or a video, and entry i of "urls3" is that video's cover.
    	ArrayList<String> urlList = getIntent().getStringArrayListExtra("urls");
    	ArrayList<String> urlTypeList = getIntent().getStringArrayListExtra("urls2");
    	ArrayList<String> coverList = getIntent().getStringArrayListExtra("urls3");
    	int position = getIntent().getIntExtra("position", 0);
    	
        mViewPager = (ViewPager) findViewById(R.id.neirongPager);
        mAdapter = new NeirongAdapter(getSupportFragmentManager(), urlList, urlTypeList, coverList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        mViewPager.setOffscreenPageLimit(0);
	}

    private class NeirongAdapter extends FragmentPagerAdapter {
    	
    	private List<String> mUrlList = null;
    	private List<String> mTypeList = null;
    	private List<String> mCoverList = null;
    	private Fragment[] mFragments = null;
    	
    	public NeirongAdapter(FragmentManager fm, List<String> urlList, List<String> typeList, List<String> coverList) {
			super(fm);
			mUrlList = urlList;
			mTypeList = typeList;
			mCoverList = coverList;
			// Page count comes only from the URL list, so the type and cover lists need at least
			// as many entries or getItem throws for the later positions.
			mFragments = new Fragment[mUrlList.size()];
		}

		@Override
		public Fragment getItem(int position) {
			// Fragments are cached by index, so repeated calls for one position return the same
			// instance.
			if (mFragments[position] == null) {
				Fragment fragment = null;
				// Any type other than exactly "img", including null, yields a video page.
				if ("img".equals(mTypeList.get(position))) {
					fragment = ChengzhangrijiImageFragment.newInstance(mUrlList.get(position));
					((ChengzhangrijiImageFragment) fragment).setImageLoader(mImageLoader);
				} else {
					fragment = ChengzhangrijiVideoFragment.newInstance(mUrlList.get(position), mCoverList.get(position));
					((ChengzhangrijiVideoFragment) fragment).setImageLoader(mImageLoader);
				}
				mFragments[position] = fragment;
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
			return POSITION_NONE;
		}
    }
    
    private String buildVideoUrl(String urlPath) {
		StringBuilder sb = new StringBuilder();
		String host = com.velrerel.wangwangba.util.Config.host("http://cdn.videohost.example");
		sb.append(host).append(urlPath).append(Util.encryptUrl(urlPath));
		return sb.toString();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// The returned intent carries a D-pad key code; with 5 pages and page 4 showing, RIGHT is
    	// ignored while LEFT moves to page 3.
    	if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
    		int keyCode = data.getIntExtra("key_code", 0);
    		switch(keyCode) {
    		case KeyEvent.KEYCODE_DPAD_LEFT:
    			if (mViewPager.getCurrentItem() > 0) {
        			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        		}
    			break;
    		case KeyEvent.KEYCODE_DPAD_RIGHT:
    			if (mViewPager.getCurrentItem() < mAdapter.getCount() - 1) {
        			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        		}
    			break;
    		default:
    			break;
    		}
    	}
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
}
