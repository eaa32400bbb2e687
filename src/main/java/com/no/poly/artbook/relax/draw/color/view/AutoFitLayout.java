/*
 * Scales a frame layout's exact measured size by how the screen's dp width or height compares with
 * a reference size, then measures children to fill the padded result. The constructor reads the
 * fit flags, fit mode and scale bounds from XML and computes both scale factors once from the
 * display metrics. onMeasure applies those factors only to axes whose spec is EXACTLY. Fit mode 1
 * or 2 scales one axis and keeps the spec's aspect ratio; otherwise each flagged axis is scaled on
 * its own.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.hlgame.no.poly.R;

/**
 * FrameLayout that scales its measured size relative to a 360x640 dp reference screen.
 */
public class AutoFitLayout extends FrameLayout {

    private float widthScale;
    private float heightScale;
    private boolean fitWidth;
    private boolean fitHeight;
    private int fitMode;
    private float maxScale;
    private float minScale;

    public AutoFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Missing attributes default to false, mode 0 and zero bounds; a zero bound switches off
        // that side of the clamp in clampScale.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitLayout);
        fitWidth = a.getBoolean(R.styleable.AutoFitLayout_fitWidth, false);
        fitHeight = a.getBoolean(R.styleable.AutoFitLayout_fitHeight, false);
        fitMode = a.getInt(R.styleable.AutoFitLayout_fitMode, 0);
        maxScale = a.getFloat(R.styleable.AutoFitLayout_maxScale, 0.0f);
        minScale = a.getFloat(R.styleable.AutoFitLayout_minScale, 0.0f);
        a.recycle();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int widthInPixels = displayMetrics.widthPixels;
        float widthInDp = AutoFitLayout.pxToDp(displayMetrics, widthInPixels);
        // Example: a 1080 px wide screen at density 3 gives 360.5 dp, so widthScale is about
        // 1.0014 before clamping.
        widthScale = widthInDp / 360.0f;
        widthScale = clampScale(widthScale);

        int heightInPixels = displayMetrics.heightPixels;
        float heightInDp = AutoFitLayout.pxToDp(displayMetrics, heightInPixels);
        heightScale = heightInDp / 640.0f;
        heightScale = clampScale(heightScale);
    }

    private static float pxToDp(DisplayMetrics displayMetrics, float px) {
        // The 0.5 is added to a float result and never rounded away, so each dp value here is half
        // a unit above the exact conversion.
        return (px / displayMetrics.density) + 0.5f;
    }

    /**
     * Each bound applies only when it is positive and maxScale is not below minScale. With max 1.2
     * and min 0.8, 1.5 becomes 1.2 and 0.5 becomes 0.8. With max left at 0 and min 0.8, the
     * max-not-below-min test fails, so the scale comes back unchanged.
     */
    private float clampScale(float scale) {
        if (maxScale > 0.0f && maxScale >= minScale) {
            scale = Math.min(scale, maxScale);
        }
        if (minScale > 0.0f && maxScale >= minScale) {
            scale = Math.max(scale, minScale);
        }
        return scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        if (widthMode == MeasureSpec.EXACTLY
                && heightMode == MeasureSpec.EXACTLY
                && fitMode == 1) {
            // Example: a 1000x500 exact spec with widthScale 1.1 gives width 1100, ratio 0.5 and
            // height 550, keeping the spec's shape.
            width = (int) (widthScale * widthSize);
            float ratio = heightSize / 1.0f / widthSize;
            height = (int) (ratio * width);
        } else if (widthMode == MeasureSpec.EXACTLY
                && heightMode == MeasureSpec.EXACTLY
                && fitMode == 2) {
            // Mirror of mode 1, driven by the height scale; the width follows from the spec's
            // width-to-height ratio.
            height = (int) (heightScale * heightSize);
            float ratio = widthSize / 1.0f / heightSize;
            width = (int) (ratio * height);
        } else {
            // Without both specs exact and a mode of 1 or 2, an axis is scaled only if its own
            // flag is set and its spec is exact; otherwise it gets the standard default size.
            if (widthMode == MeasureSpec.EXACTLY && fitWidth) {
                width = (int) (widthScale * widthSize);
            } else {
                width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            }
            if (heightMode == MeasureSpec.EXACTLY && fitHeight) {
                height = (int) (heightScale * heightSize);
            } else {
                height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            }
        }

        setMeasuredDimension(width, height);

        // Children are measured against the measured size minus padding, passed as EXACTLY;
        // measureChildren combines that size with each child's own layout params.
        int childWidthSize = width - getPaddingLeft() - getPaddingRight();
        int childHeightSize = height - getPaddingBottom() - getPaddingTop();

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
