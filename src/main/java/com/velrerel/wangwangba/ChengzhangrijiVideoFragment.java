/*
 * Video page of the viewer pager. It shows the cover image named in its arguments and, when the
 * status view is tapped, opens VideoPlayerActivity with the video URL. The player is started
 * through the host activity with request code 1000, so the result goes to that activity's
 * onActivityResult, where ChengzhangrijiNeirongActivity uses it to change pages.
 */
package com.velrerel.wangwangba;

import android.content.Intent;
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

public class ChengzhangrijiVideoFragment extends Fragment {
    private ImageLoader mImageLoader = null;

    public static ChengzhangrijiVideoFragment newInstance(String url, String cover) {
        ChengzhangrijiVideoFragment f = new ChengzhangrijiVideoFragment();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        arg.putString("cover", cover);
        f.setArguments(arg);
        return f;
    }

    /**
     * The pager's loader; a page the fragment manager re-creates makes its own in onCreateView.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chengzhangriji_video, null);
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(AppUtil.getInstance(getActivity()).getRequestQueue(), new BitmapCache());
        }
        View btnPause = view.findViewById(R.id.video_status);
        ImageView coverView = (ImageView) view.findViewById(R.id.video_cover);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = getArguments();
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("url", arguments.getString("url"));
                // Started from the activity rather than from the fragment, so the request code
                // reaches the activity's onActivityResult unchanged.
                getActivity().startActivityForResult(intent, 1000);
            }
        });
        Bundle arguments = getArguments();
        // The cover view has not been measured yet, so the requested size is 0 by 0 and the cover
        // loads without a size limit.
        mImageLoader.get(
                arguments.getString("cover"),
                ImageLoader.getImageListener(coverView, 0, 0),
                coverView.getWidth(), coverView.getHeight(), ImageView.ScaleType.CENTER_CROP
        );
        return view;
    }
}
