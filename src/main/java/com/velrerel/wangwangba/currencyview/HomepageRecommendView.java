/*
 * Builds a home-page recommendation tile. It inflates its layout into itself and exposes the
 * background image and the text label as public fields for callers to set. Both constructors
 * inflate the same layout and run the same two lookups, so the fields are ready once construction
 * returns.
 */
package com.velrerel.wangwangba.currencyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.wangwangba.R;

public class HomepageRecommendView extends FrameLayout {
    Context context;
    AttributeSet attrs;
    public ImageView recommend_iv_bg;
    public TextView recommend_tv;

    public HomepageRecommendView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.homepage_recommendview, this, true);

        // The lookups run after inflation, because the children exist only once the layout is
        // attached.
        recommend_iv_bg = (ImageView) findViewById(R.id.recommend_iv_bg);
        recommend_tv = (TextView) findViewById(R.id.recommend_tv);
    }

    public HomepageRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.homepage_recommendview, this, true);
        recommend_iv_bg = (ImageView) findViewById(R.id.recommend_iv_bg);
        recommend_tv = (TextView) findViewById(R.id.recommend_tv);
    }
}
