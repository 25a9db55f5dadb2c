/*
 * Shows one image page for the viewer pager. onCreateView inflates the layout, makes its own
 * ImageLoader over the shared request queue when none was handed in, and loads the URL that
 * newInstance stored in the arguments.
 */
package com.velrerel.wangwangba;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.velrerel.wangwangba.util.AppUtil;
import com.velrerel.wangwangba.util.BitmapCache;

/**
 * One pager page showing a single image from the "url" argument. The pager hands it its
 * ImageLoader; a page the fragment manager re-creates makes its own.
 */
public class ChengzhangrijiImageFragment extends Fragment {
    private ImageView mImageView = null;
    private String mUrl = null;
    private ImageLoader mImageLoader = null;

    /**
     * The URL goes into the arguments bundle, which Android keeps when it re-creates the fragment.
     */
    public static ChengzhangrijiImageFragment newInstance(String url) {
        ChengzhangrijiImageFragment f = new ChengzhangrijiImageFragment();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        f.setArguments(arg);
        return f;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chengzhangriji_image, null);
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(AppUtil.getInstance(getActivity()).getRequestQueue(), new BitmapCache());
        }
        mImageView = (ImageView) view.findViewById(R.id.image_view);
        mUrl = getArguments().getString("url");
        // The view was just inflated and has not been measured, so width and height are 0 and
        // ImageLoader fetches the image without a size limit.
        mImageLoader.get(
                mUrl,
                ImageLoader.getImageListener(mImageView, 0, 0),
                mImageView.getWidth(), mImageView.getHeight(), ImageView.ScaleType.CENTER_CROP
        );
        return view;
    }
}
