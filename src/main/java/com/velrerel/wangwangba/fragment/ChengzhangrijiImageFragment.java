/*
 * Shows one image whose URL is handed in when the fragment is created. newInstance stores the URL
 * in the arguments bundle under "url", and onCreateView reads it back and has Picasso load it into
 * the layout's image view.
 */
package com.velrerel.wangwangba.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;
import com.velrerel.wangwangba.R;

public class ChengzhangrijiImageFragment extends Fragment {
    private ImageView mImageView = null;
    private String mUrl = null;
    private ImageLoader mImageLoader = null; // this is image loader

    /**
     * The URL goes into the arguments bundle rather than a field because Android keeps a
     * fragment's arguments when it recreates the fragment, so the URL is still there afterwards.
     */
    public static ChengzhangrijiImageFragment newInstance(String url) {
        ChengzhangrijiImageFragment f = new ChengzhangrijiImageFragment();

        Bundle arg = new Bundle();
        arg.putString("url", url);

        f.setArguments(arg);
        return f;
    }
    public void setImageLoader(ImageLoader imageLoader){
        mImageLoader = imageLoader;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chengzhangriji_image, null);
        mImageView = (ImageView) view.findViewById(R.id.image_view);

        // This key must match the one written in newInstance. If it differs, the lookup yields
        // null and Picasso gets no URL.
        mUrl = getArguments().getString("url");
        Picasso.with(getActivity()).load(mUrl).into(mImageView);
        return view;
    }
}
