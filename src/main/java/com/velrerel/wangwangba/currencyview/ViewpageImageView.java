/*
 * Frame view that, in either constructor, inflates its image layout as children of itself.
 */
package com.velrerel.wangwangba.currencyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrerel.wangwangba.R;

public class ViewpageImageView extends FrameLayout {
    Context context;
    AttributeSet attrs;
    ImageView viewpage_image_mask;
    ImageView viewpage_image_iv;

    public ViewpageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.viewpage_imageview, this, true);
    }

    /**
     * Constructor for views created in code; it inflates the same layout as the XML constructor.
     */
    public ViewpageImageView(Context context) {
        super(context);
        this.context = context;
        this.attrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.viewpage_imageview, this, true);
    }
}
