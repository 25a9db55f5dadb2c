/*
 * Shows a video's cover picture with a tappable status view that opens VideoPlayerActivity to play
 * the video. newInstance puts both the video URL and the cover URL into the arguments bundle.
 * onCreateView loads the cover through Picasso and wires the tap, which reads the video URL from
 * the same bundle at click time and passes it on as the "url" extra.
 */
package com.velrerel.wangwangba.fragment;

import android.content.Intent;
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
import com.velrerel.wangwangba.activity.VideoPlayerActivity;

public class ChengzhangrijiVideoFragment extends Fragment {
    private ImageLoader mImageLoader = null;

    /**
     * The keys "url" and "cover" are the contract with onCreateView and the click handler below,
     * so renaming one here means renaming it there as well.
     */
    public static ChengzhangrijiVideoFragment newInstance(String url, String cover) {
        ChengzhangrijiVideoFragment f = new ChengzhangrijiVideoFragment();

        Bundle arg = new Bundle();
        arg.putString("url", url);
        arg.putString("cover", cover);

        f.setArguments(arg);
        return f;
    }
    public void setImageLoader(ImageLoader imageLoader){
        mImageLoader = imageLoader;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chengzhangriji_video, null);
        View button = view.findViewById(R.id.video_status);
        ImageView coverView = (ImageView) view.findViewById(R.id.video_cover);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle is read when the tap happens, so the URL passed on is whatever the
                // fragment's arguments hold at that moment.
                Bundle arguments = getArguments();
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("url", arguments.getString("url"));
                // The activity is launched through the host activity, not the fragment. The result
                // for request code 1000 therefore comes back to the activity's onActivityResult,
                // not to this fragment.
                getActivity().startActivityForResult(intent, 1000);
            }
        });
        Bundle arguments = getArguments();
        // The cover is fetched asynchronously, so the view is returned before the picture appears.
        Picasso.with(getActivity()).load(arguments.getString("cover")).into(coverView);
        return view;
    }
}
