package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Canvas;

/**
 * Callbacks for a view's size change, drawing, reset and finish events.
 */
public interface PolyRenderListener {
    void onSizeChanged(int width, int height);

    void onDraw(Canvas canvas);

    void onReset();

    void onFinish();
}
