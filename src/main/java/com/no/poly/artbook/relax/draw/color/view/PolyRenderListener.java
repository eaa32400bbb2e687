package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Canvas;

/**
 * Callbacks for progress, drawing, reset and finish events.
 */
public interface PolyRenderListener {
    void onProgress(int frame, int total);

    void onDraw(Canvas canvas);

    void onReset();

    void onFinish();
}
