/*
 * Builds a focus tile for an episode list. Both constructors inflate the same layout into this
 * FrameLayout and keep public references to its rounded cover image, its mask image, its gb image
 * and its name label. setData fills the cover and the name from the item at a given index of the
 * episode content list, loading the cover through Glide. Callers may also change the public child
 * views directly.
 */
package com.velrerel.wangwangba.currencyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velrerel.wangwangba.R;
import com.velrerel.wangwangba.model.entity.EpisodeplayData;

public class EpisodeplayFocusView extends FrameLayout {
    Context context;
    public RoundedImageView episodeplay_foucs_view_iv1;
    public ImageView episodeplay_foucs_view_mask;
    public ImageView episodeplay_foucs_view_gb;
    public TextView episodeplay_foucs_view_name;

    public EpisodeplayFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this view; the
        // findViewById lookups below rely on that and must come after it.
        LayoutInflater.from(context).inflate(R.layout.episodeplay_foucs_view, this, true);
        episodeplay_foucs_view_iv1 = (RoundedImageView) findViewById(R.id.episodeplay_foucs_view_iv1);
        episodeplay_foucs_view_mask = (ImageView) findViewById(R.id.episodeplay_foucs_view_mask);
        episodeplay_foucs_view_gb = (ImageView) findViewById(R.id.episodeplay_foucs_view_gb);
        episodeplay_foucs_view_name = (TextView) findViewById(R.id.episodeplay_foucs_view_name);

    }

    /**
     * Same inflation and lookups as the attribute constructor, for a view created in code.
     */
    public EpisodeplayFocusView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.episodeplay_foucs_view, this, true);
        episodeplay_foucs_view_iv1 = (RoundedImageView) findViewById(R.id.episodeplay_foucs_view_iv1);
        episodeplay_foucs_view_mask = (ImageView) findViewById(R.id.episodeplay_foucs_view_mask);
        episodeplay_foucs_view_gb = (ImageView) findViewById(R.id.episodeplay_foucs_view_gb);
        episodeplay_foucs_view_name = (TextView) findViewById(R.id.episodeplay_foucs_view_name);

    }

    /**
     * i must be a valid index into the content list, or get(i) throws before anything is set; the
     * same list item supplies both the cover and the name.
     */
    public void setData(int i, EpisodeplayData episodeplayData) {
        // Glide loads the cover asynchronously, so the image may appear after the name text is
        // set.
        Glide.with(context)
                .load(episodeplayData.getData().getContentList().get(i).getFirstcover())
                .into(episodeplay_foucs_view_iv1);
        episodeplay_foucs_view_name.setText(episodeplayData.getData().getContentList().get(i).getName());
    }
}
