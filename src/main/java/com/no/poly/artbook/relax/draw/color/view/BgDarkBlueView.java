/*
 * Supplies the values PolyRevealView asks its subclasses for: a 1 dp radius, 21 two-value points,
 * start and end x offsets of -9 and 4 dp converted to pixels, and the fully opaque color
 * 0xFF003D98.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.util.AttributeSet;

public class BgDarkBlueView extends PolyRevealView {

    public BgDarkBlueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    final float getRadius() {
        return DisplayUtils.dpToPx(getContext(), 1f);
    }

    @Override
    final float[][] getPolygons() {
        // A new array is built on every call, so a caller that changes it cannot affect the points
        // returned next time.
        return new float[][]{
                {-99.3f, -163.7f},
                {-62.3f, -120.0f},
                {-37.3f, -36.3f},
                {29.7f, -123.7f},
                {76.3f, -87.0f},
                {87.3f, -133.7f},
                {110.0f, -121.7f},
                {150.0f, -162.7f},
                {145.0f, -20.3f},
                {-150.3f, 11.3f},
                {-48.0f, 35.7f},
                {-13.3f, 58.0f},
                {-63.7f, 101.0f},
                {-109.7f, 75.7f},
                {-85.3f, 142.0f},
                {-123.0f, 101.7f},
                {-156.0f, 152.3f},
                {94.3f, 74.0f},
                {414.0f, 100.7f},
                {72.0f, 107.0f},
                {124.7f, 157.0f}
        };
    }

    @Override
    final float getStartX() {
        return DisplayUtils.dpToPx(getContext(), -9f);
    }

    @Override
    final float getEndX() {
        return DisplayUtils.dpToPx(getContext(), 4f);
    }

    @Override
    final int getColor() {
        return 0xFF003D98;
    }
}
