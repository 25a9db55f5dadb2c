/*
 * Shows an image stretched to the view's bounds and cross-fades to each new one. Picasso loads
 * resource, path, Uri or File sources, runs them through FogTransformation (halve the size, then
 * blur with the radius in Option) and returns the result through the Target callbacks, which feed
 * load(Drawable). The first image becomes mDrawable at once; later ones go into mPreDrawable, and
 * mAnimator fades them in on top. FogViewFadeInterpolator writes each eased value into
 * mPreDrawableAlpha, onDraw paints mDrawable and then mPreDrawable at that alpha, and when the
 * animation ends the incoming drawable replaces mDrawable.
 */
package com.velrerel.kit.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.velrerel.kit.R;
import com.velrerel.kit.graphics.BlurTools;

import java.io.File;
import java.lang.ref.WeakReference;

public class WFogView extends View implements Target {

    private static final int DEFAULT_RADIUS = 40;

    /**
     * Drawable fading in over mDrawable, null outside a fade; it is promoted to mDrawable when the
     * animator ends and dropped if it is cancelled.
     */
    private Drawable mPreDrawable = null;
    /**
     * Fade progress from 0 to 1, set by the interpolator each frame; onDraw scales it to a 0..255
     * alpha.
     */
    private float mPreDrawableAlpha = 1f;
    private Drawable mDrawable = null;

    private Picasso mImageLoader = null;
    private ValueAnimator mAnimator = null;
    private FogTransformation mTransformation = null;
    private Option mOption = null;

    public WFogView(Context context) {
        super(context);
        init(context, null);
    }

    public WFogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WFogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mOption = new Option();

        if (attrs != null) {

            // Reads fogview_radius from the layout; without it the default of 40 stays.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WFogView);

            mOption.radius = arr.getInteger(R.styleable.WFogView_fogview_radius, DEFAULT_RADIUS);

            arr.recycle();
        }

        mImageLoader = Picasso.with(context);

        // The transformation holds the same Option instance, so it blurs with the radius read
        // above.
        mTransformation = new FogTransformation(mOption);

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        // No update listener is attached: the interpolator itself pushes each value into the view,
        // so the fade advances through getInterpolation calls.
        mAnimator.setInterpolator(new FogViewFadeInterpolator(this));
        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // On a normal end the faded-in drawable becomes the base image and the overlay
                // slot is freed, so the next draw paints it once with no overlay pass.
                if (mPreDrawable != null) {
                    mDrawable = mPreDrawable;
                    mPreDrawable = null;
                    postInvalidate();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                if (mPreDrawable != null) {
                    mPreDrawable = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (mDrawable != null) {

            // A recycled bitmap cannot be drawn, as Canvas throws for it, so such a drawable is
            // skipped.
            boolean valid = true;

            if (mDrawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) mDrawable).getBitmap();
                if (b.isRecycled()) {
                    valid = false;
                }
            }

            if (valid) {
                mDrawable.setBounds(0, 0, width, height);
                mDrawable.draw(canvas);
            }
        }

        if (mPreDrawable != null) {

            boolean valid = true;

            if (mPreDrawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) mPreDrawable).getBitmap();
                if (b.isRecycled()) {
                    valid = false;
                }
            }

            if (valid) {
                // At an interpolated value of 0.5 this gives (int)(255 * 0.5) = 127. The alpha
                // stays set on the drawable, so after promotion it keeps the value from the last
                // frame.
                mPreDrawable.setAlpha((int) (255 * mPreDrawableAlpha));
                mPreDrawable.setBounds(0, 0, width, height);
                mPreDrawable.draw(canvas);
            }
        }
    }

    /**
     * Picasso results reach this overload through onBitmapLoaded and are wrapped before going
     * through load(Drawable).
     */
    public void load(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        load(drawable);
    }

    public void load(Drawable drawable) {
        // Cancels any pending Picasso request for this view first, so an earlier, slower load
        // cannot replace this image afterwards.
        cancelLoading();
        // The first image shows at once; a later one fades in over it.
        if (mDrawable == null) {
            mDrawable = drawable;
        } else {
            mPreDrawable = drawable;
            mAnimator.start();
        }
        postInvalidate();
    }

    public void load(int resId) {

        cancelLoading();

        // The request is transformed and delivered back through the Target methods below; the
        // path, Uri and File overloads take the same steps.
        RequestCreator creator = mImageLoader.load(resId);
        creator.transform(mTransformation);
        creator.into(this);
    }

    public void load(String path) {

        cancelLoading();

        RequestCreator creator = mImageLoader.load(path);
        creator.transform(mTransformation);
        creator.into(this);
    }

    public void load(Uri uri) {

        cancelLoading();

        RequestCreator creator = mImageLoader.load(uri);
        creator.transform(mTransformation);
        creator.into(this);
    }

    public void load(File file) {

        cancelLoading();

        RequestCreator creator = mImageLoader.load(file);
        creator.transform(mTransformation);
        creator.into(this);
    }

    private void cancelLoading() {
        mImageLoader.cancelRequest(this);
    }

    // =========================================================================
    // Picasso Target
    // =========================================================================

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

        load(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

        // A null drawable is ignored here and in onPrepareLoad, so the current image stays.
        if (errorDrawable != null) {
            load(errorDrawable);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

        if (placeHolderDrawable != null) {
            load(placeHolderDrawable);
        }
    }

    /**
     * Feeds each interpolated value into the view as the fade alpha.
     */
    private static class FogViewFadeInterpolator extends AccelerateDecelerateInterpolator {

        private WeakReference<WFogView> mView = null;

        private FogViewFadeInterpolator(WFogView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public float getInterpolation(float input) {

            // For input 0.5 the eased value is cos(1.5π)/2 + 0.5 = 0.5. The view is held weakly;
            // if it is gone the value is still returned but nothing is redrawn.
            float v = super.getInterpolation(input);

            WFogView view = mView.get();
            if (view != null) {
                view.mPreDrawableAlpha = v;
                view.postInvalidate();
            }

            return v;
        }
    }

    /**
     * Scales the image down by half and blurs it.
     */
    private static class FogTransformation implements Transformation {

        private Option mOption = null;

        private FogTransformation(Option option) {
            mOption = option;
        }

        @Override
        public Bitmap transform(Bitmap source) {

            Matrix m = new Matrix();
            // Halves both sides, so 800x600 becomes 400x300 before the blur.
            m.postScale(0.5f, 0.5f);

            Bitmap overlay = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
            overlay = BlurTools.blurBitmap(overlay, mOption.radius, true);
            // Picasso's Transformation contract requires recycling the source when a different
            // bitmap is returned.
            source.recycle();
            return overlay;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its cache;
            // Object.toString adds the instance's hash code.
            return "wb.fogview." + toString();
        }
    }

    /**
     * Options
     */
    private static class Option {

        int radius = 0;

        Option() {
            // Init overwrites this with the XML value when attributes are given.
            radius = DEFAULT_RADIUS;
        }
    }
}
