/*
 * Builds a recommendation tile that inflates its layout into itself and exposes the inner frame,
 * image, text and mask as public fields for callers to fill. Both constructors do the same
 * inflation and lookups; the attribute constructor, used for XML layouts, also keeps the attribute
 * set.
 */
package com.velrerel.wangwangba.currencyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wangwangba.R;

public class FocusRecommendView extends FrameLayout {
    Context context;
    AttributeSet attrs;
    public ImageView foucs_recommend_iv;
    public FrameLayout foucs_recommend;
    public TextView foucs_recommend_tv;
    public ImageView foucs_recommend_mask;

    public FocusRecommendView(Context context) {
        super(context);
        this.context = context;
        // With attachToRoot true the layout's views go under this FrameLayout, which the lookups
        // after it rely on.
        LayoutInflater.from(context).inflate(R.layout.focus_recommendview, this, true);
        foucs_recommend = (FrameLayout) findViewById(R.id.foucs_recommend);
        foucs_recommend_iv = (ImageView) findViewById(R.id.foucs_recommend_iv);
        foucs_recommend_tv = (TextView) findViewById(R.id.foucs_recommend_tv);
        foucs_recommend_mask = (ImageView) findViewById(R.id.foucs_recommend_mask);
    }

    public FocusRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        // Same inflation and lookups as the code-only constructor above.
        LayoutInflater.from(context).inflate(R.layout.focus_recommendview, this, true);
        foucs_recommend = (FrameLayout) findViewById(R.id.foucs_recommend);
        foucs_recommend_iv = (ImageView) findViewById(R.id.foucs_recommend_iv);
        foucs_recommend_tv = (TextView) findViewById(R.id.foucs_recommend_tv);
        foucs_recommend_mask = (ImageView) findViewById(R.id.foucs_recommend_mask);
    }
}
