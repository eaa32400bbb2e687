/*
 * Supplies PolyRevealView's values for this layer: a 1.5 dp radius, 9 two-value points, x offsets
 * from -6.3 to 2.7 dp converted to pixels, and the fully opaque color 0xFF00A0E9.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.util.AttributeSet;

public class BgLightBlueView extends PolyRevealView {

    public BgLightBlueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    final float getRadius() {
        return DisplayUtils.dpToPx(getContext(), 1.5f);
    }

    @Override
    final float[][] getPolygons() {
        // Built fresh on each call, like the other layers' point arrays.
        return new float[][]{
                {-22.7f, -20.0f},
                {-105.0f, -128.3f},
                {-151.0f, -105.7f},
                {-145.3f, 16.3f},
                {66.7f, 68.7f},
                {135.7f, -61.7f},
                {150.7f, 24.0f},
                {95.3f, 60.3f},
                {85.0f, -141.3f},
        };
    }

    @Override
    final float getStartX() {
        return DisplayUtils.dpToPx(getContext(), -6.3f);
    }

    @Override
    final float getEndX() {
        return DisplayUtils.dpToPx(getContext(), 2.7f);
    }

    @Override
    final int getColor() {
        return 0xFF00A0E9;
    }
}
