/*
 * Draws one optional icon and one optional line of text as a compact button, with the icon above,
 * below, left or right of the text. The constructors run init, which builds the paint and applies
 * the XML attributes through the same chainable setters that code can call later. Setters that
 * change size request a layout, while textColor only asks for a redraw. onMeasure picks vertical
 * or horizontal sizing from the position bits and fills mTextBounds, and onDraw reuses those
 * bounds, so drawing depends on a measure having run after the last text or size change. Gap and
 * text size are kept in dp and multiplied by the display density whenever they become pixels.
 */
package com.velrerel.kit.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.velrerel.kit.R;

public class WIconButton extends WView {

    /**
     * Icon is located above the text.
     */
    public static final int ICON_TOP    = 0x21;
    /**
     * Icon is located below the text.
     */
    public static final int ICON_BOTTOM = 0x22;
    /**
     * Icon is located on the left of the text.
     */
    public static final int ICON_LEFT   = 0x11;
    /**
     * Icon is located on the right of the text.
     */
    public static final int ICON_RIGHT  = 0x12;

    private CharSequence mText = null;
    private Drawable mIcon = null;
    /**
     * iconPosition stores any int it is given; a value with neither the 0x10 nor the 0x20 bit
     * keeps the base View measurement and draws both parts untranslated.
     */
    private int mIconPosition = ICON_TOP;
    /**
     * Text pixel bounds from the latest measure pass; onDraw reads their width and height instead
     * of measuring the text again.
     */
    private Rect mTextBounds = new Rect();
    private float mGap = 4.0f;
    private float mTextSize = 18.0f;
    private TextPaint mPaint = null;
    private int mTextColor = Color.WHITE;

    public WIconButton(Context context) {
        super(context);

        init(context, null);
    }

    public WIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public WIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The paint starts at the default 18 dp; the attribute branch below always calls textSize().
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setTextSize(mTextSize * getResources().getDisplayMetrics().density);
        mPaint.setColor(mTextColor);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.WIconButton);

            iconPosition(typedArray.getInteger(R.styleable.WIconButton_iconbutton_direction,
                    ICON_TOP));

            text(typedArray.getString(R.styleable.WIconButton_iconbutton_text));

            icon(typedArray.getDrawable(R.styleable.WIconButton_iconbutton_icon));

            // getDimension returns pixels, so the value is divided by density to get dp, and
            // textSize multiplies it back. With density 2, a 24 px attribute becomes 12 dp and
            // then a 24 px paint size. A missing attribute yields the -1 sentinel and falls back
            // to 18 dp; an explicit 0 is kept.
            float textSize = typedArray.getDimension(R.styleable.WIconButton_iconbutton_textSize, -1.0f);
            if (textSize < 0.0f) textSize = 18.0f;
            else textSize = textSize / getResources().getDisplayMetrics().density;
            textSize(textSize);

            // Same pixel-to-dp round trip as the text size, with 4 dp as the fallback.
            float gap = typedArray.getDimension(R.styleable.WIconButton_iconbutton_gap, -1.0f);
            if (gap < 0.0f) gap = 4.0f;
            else gap = gap / getResources().getDisplayMetrics().density;
            gap(gap);

            // Returns the TypedArray to the system pool, so it must not be read after this call.
            typedArray.recycle();
        }
    }

    public WIconButton gap(float gap) {
        mGap = gap;
        requestLayout();

        return this;
    }

    public WIconButton icon(int resId) {
        return icon(getResources().getDrawable(resId));
    }

    public WIconButton icon(Drawable drawable) {
        mIcon = drawable;
        requestLayout();

        return this;
    }

    public WIconButton text(int resId) {
        return text(getResources().getString(resId));
    }

    public WIconButton text(CharSequence text) {
        mText = text;
        requestLayout();

        return this;
    }

    public WIconButton iconPosition(int direction) {
        mIconPosition = direction;
        requestLayout();

        return this;
    }

    /**
     * Sets the paint size in pixels at once, so the next measure's getTextBounds already sees the
     * new size.
     */
    public WIconButton textSize(float textSize) {
        mTextSize = textSize;

        mPaint.setTextSize(mTextSize * getResources().getDisplayMetrics().density);
        requestLayout();

        return this;
    }

    /**
     * Color does not change the size, so only a redraw is posted; postInvalidate can also be
     * called off the UI thread.
     */
    public WIconButton textColor(int color) {
        mTextColor = color;

        mPaint.setColor(mTextColor);
        postInvalidate();

        return this;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable d = mIcon;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
    }

    /**
     * Passes the touch point on to the icon so hotspot-aware drawables such as ripples start where
     * the view was touched; the hotspot API exists from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default size first, and that size stays when the position value
        // has neither axis bit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if ((mIconPosition & 0x20) != 0) {
            onMeasureVertical(widthMeasureSpec, heightMeasureSpec);
        } else if ((mIconPosition & 0x10) != 0) {
            onMeasureHorizontal(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Icon and text are stacked: the width is the wider of the two, and the height is icon plus
     * text plus the gap in pixels. A 48x48 icon, 60x20 text bounds and a 4 dp gap at density 2
     * give 60 by 76 under WRAP_CONTENT, before padding.
     */
    private void onMeasureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthRequired = 0;
        int heightRequired = 0;
        int contentWidth = 0;
        int contentHeight = 0;

        Drawable icon = mIcon;
        if (icon != null) {
            contentWidth = icon.getIntrinsicWidth();
            contentHeight = icon.getIntrinsicHeight();
        }

        CharSequence text = mText;
        int textWidth = 0;
        int textHeight = 0;
        if (!TextUtils.isEmpty(text)) {
            // Fills mTextBounds as a side effect; onDraw later positions the text from it.
            mPaint.getTextBounds(text.toString(), 0, text.length(), mTextBounds);
            textWidth = mTextBounds.width();
            textHeight = mTextBounds.height();
        }

        // EXACTLY takes the parent's size, AT_MOST caps the content size at the parent's limit,
        // and UNSPECIFIED uses the content size as it is.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthRequired = widthSize;
        } else {
            widthRequired = Math.max(textWidth, contentWidth);
            if (widthMode == MeasureSpec.AT_MOST) {
                widthRequired = Math.min(widthRequired, widthSize);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            heightRequired = heightSize;
        } else {
            heightRequired = (int) (contentHeight + textHeight +
                    mGap * getResources().getDisplayMetrics().density);
            if (heightMode == MeasureSpec.AT_MOST) {
                heightRequired = Math.min(heightRequired, heightSize);
            }
        }

        // Padding is added after the mode has been applied, in all three modes.
        setMeasuredDimension(getPaddingLeft() + widthRequired + getPaddingRight(),
                getPaddingTop() + heightRequired + getPaddingBottom());
    }

    /**
     * Icon and text sit side by side: the width is icon plus text plus the gap, and the height is
     * the taller of the two. The same 48x48 icon, 60x20 text and 8 px gap give 116 by 48 before
     * padding.
     */
    private void onMeasureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthRequired = 0;
        int heightRequired = 0;
        int contentWidth = 0;
        int contentHeight = 0;

        Drawable icon = mIcon;
        if (icon != null) {
            contentWidth = icon.getIntrinsicWidth();
            contentHeight = icon.getIntrinsicHeight();
        }

        CharSequence text = mText;
        int textWidth = 0;
        int textHeight = 0;
        if (!TextUtils.isEmpty(text)) {
            mPaint.getTextBounds(text.toString(), 0, text.length(), mTextBounds);
            textWidth = mTextBounds.width();
            textHeight = mTextBounds.height();
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            widthRequired = widthSize;
        } else {
            widthRequired = (int) (contentWidth + textWidth +
                    mGap * getResources().getDisplayMetrics().density);
            if (widthMode == MeasureSpec.AT_MOST) {
                widthRequired = Math.min(widthRequired, widthSize);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            heightRequired = heightSize;
        } else {
            heightRequired = Math.max(contentHeight, textHeight);
            if (heightMode == MeasureSpec.AT_MOST) {
                heightRequired = Math.min(heightRequired, heightSize);
            }
        }

        setMeasuredDimension(getPaddingLeft() + widthRequired + getPaddingRight(),
                getPaddingTop() + heightRequired + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before a measure has run or when the button has neither icon nor text.
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) return;

        if (mIcon == null && TextUtils.isEmpty(mText)) return;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int iconWidth = 0;
        int iconHeight = 0;
        int textWidth = 0;
        int textHeight = 0;

        if (mIcon != null) {
            iconWidth = mIcon.getIntrinsicWidth();
            iconHeight = mIcon.getIntrinsicHeight();
        }
        // Reuses the bounds from the last measure rather than measuring the text again.
        if (!TextUtils.isEmpty(mText)) {
            textWidth = mTextBounds.width();
            textHeight = mTextBounds.height();
        }
        float gap = mGap * getResources().getDisplayMetrics().density;

        // Drawables that report no positive intrinsic size, such as a plain color, are not drawn.
        if (mIcon != null && iconWidth > 0 && iconHeight > 0) {
            // Each part is drawn in its own save/restore block, so the translate used for the icon
            // does not carry over into the text placement.
            int saveCount = canvas.getSaveCount();
            canvas.save();

            switch (mIconPosition) {
                case ICON_TOP:
                    // Centres on the full measured width, padding included.
                    canvas.translate((getMeasuredWidth() - iconWidth) / 2, paddingTop);
                    break;
                case ICON_BOTTOM:
                    // Below the text: the top padding, then the text height, then the gap.
                    canvas.translate((getMeasuredWidth() - iconWidth) / 2,
                            paddingTop + gap + textHeight);
                    break;
                case ICON_LEFT:
                    canvas.translate(paddingLeft, (getMeasuredHeight() - iconHeight) / 2);
                    break;
                case ICON_RIGHT:
                    // Right of the text: the left padding, then the text width, then the gap.
                    canvas.translate(paddingLeft + gap + textWidth,
                            (getMeasuredHeight() - iconHeight) / 2);
                    break;
            }
            mIcon.setBounds(0, 0, iconWidth, iconHeight);
            mIcon.draw(canvas);

            canvas.restoreToCount(saveCount);
        }

        if (!TextUtils.isEmpty(mText)) {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            switch (mIconPosition) {
                case ICON_TOP:
                    // With paddingTop 0, a 48 px icon and an 8 px gap, the text box top lands at
                    // 56.
                    canvas.translate((getMeasuredWidth() - textWidth) / 2,
                            paddingTop + iconHeight + gap);
                    break;
                case ICON_BOTTOM:
                    canvas.translate((getMeasuredWidth() - textWidth) / 2, paddingTop);
                    break;
                case ICON_LEFT:
                    canvas.translate(paddingLeft + iconWidth + gap,
                            (getMeasuredHeight() - textHeight) / 2);
                    break;
                case ICON_RIGHT:
                    canvas.translate(paddingLeft, (getMeasuredHeight() - textHeight) / 2);
                    break;
            }
            // drawText takes the baseline as y, so drawing at textHeight puts the baseline
            // textHeight pixels below the translated top.
            canvas.drawText(mText, 0, mText.length(), 0, textHeight, mPaint);

            canvas.restoreToCount(saveCount);
        }
    }
}
