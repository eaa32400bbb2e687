/*
 * Draws a filled, anti-aliased triangle in one colour, used as the popup arrow. Its base edge and
 * direction depend on the style passed to the ShapeDrawable superclass.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TriangleDrawable extends ShapeDrawable {

    private int color = Color.WHITE;

    public TriangleDrawable(int style, int color) {
        super(style);
        this.color = color;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true); // smooth the edge
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Rect bounds = getBounds();
        Path path = new Path();

        // Every style starts at half of bounds.right and bounds.bottom and closes on a full edge:
        // 12 on the bottom, 13 on the top, 14 on the right, and any other on the left. For bounds
        // 0,0,40,40, style 12 joins (20,20), (0,40) and (40,40), a 20 pixel high triangle pointing
        // up.
        if (style == 12) {
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, bounds.bottom);
            path.lineTo(bounds.right, bounds.bottom);
            path.close();
        } else if (style == 13) {
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, 0);
            path.lineTo(bounds.right, 0);
            path.close();
        } else if (style == 14) {
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(bounds.right, 0);
            path.lineTo(bounds.right, bounds.bottom);
            path.close();
        } else {
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, 0);
            path.lineTo(0, bounds.bottom);
            path.close();
        }

        canvas.drawPath(path, paint);
    }

    /**
     * Alpha and colour filter are ignored; draw always fills with the colour given to the
     * constructor.
     */
    @Override
    public final void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
