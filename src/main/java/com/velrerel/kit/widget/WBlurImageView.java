/*
 * An ImageView that loads an image through Picasso, from a resource id, a Uri or a path, and shows
 * a blurred copy stretched to fill the view. Each load attaches a new BlurTransform. It draws the
 * source into a fresh ARGB_8888 bitmap with bitmap filtering, passes that bitmap to
 * BlurTools.blurBitmap, recycles the source, and returns the result for Picasso to display.
 */
package com.velrerel.kit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.velrerel.kit.graphics.BlurTools;

/**
 * Blur Image View
 */
public class WBlurImageView extends ImageView {
	private static class BlurTransform implements Transformation {
		@Override
		public Bitmap transform(Bitmap source) {
			Bitmap overlay = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
					Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas(overlay);
			canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
			overlay = BlurTools.blurBitmap(overlay, 100, true);
			
			// Picasso expects a transformation that returns a different bitmap to recycle its
			// input.
			source.recycle();
			
			return overlay;
		}

		@Override
		public String key() {
			// BlurTransform does not override toString, so the key carries the instance's identity
			// hash; each load creates a new instance, so keys usually differ between loads.
			return "wb.blurimage." + toString();
		}
	}
	
	public WBlurImageView(Context context) {
		super(context);
		
		init(context);
	}

	public WBlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public WBlurImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}

	private void init(Context context) {
		// FIT_XY stretches the blurred bitmap to the view's full size, ignoring its aspect ratio.
		setScaleType(ScaleType.FIT_XY);
	}

	public void load(int resId) {
		Picasso.with(getContext()).load(resId).transform(new BlurTransform()).into(this);
	}
	
	public void load(Uri uri) {
		Picasso.with(getContext()).load(uri).transform(new BlurTransform()).into(this);
	}
	
	public void load(String path) {
		Picasso.with(getContext()).load(path).transform(new BlurTransform()).into(this);
	}
}
