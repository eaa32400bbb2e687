package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.drawable.Drawable;

/**
 * A drawable whose shape depends on a popup style (12 below, 13 above, 14 and 15 beside).
 */
public abstract class ShapeDrawable extends Drawable {
    protected int style;

    public ShapeDrawable(int style) {
        this.style = style;
    }
}
