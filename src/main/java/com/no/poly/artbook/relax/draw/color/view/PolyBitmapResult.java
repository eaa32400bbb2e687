package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Bitmap;

/**
 * A rendered preview of a picture with its progress: completed pieces out of all pieces.
 */
public final class PolyBitmapResult {
    public String path;
    public Bitmap bitmap;
    public int progress;
    public int total;

    public PolyBitmapResult(String path, Bitmap bitmap, int progress, int total) {
        this.path = path;
        this.bitmap = bitmap;
        this.progress = progress;
        this.total = total;
    }
}
