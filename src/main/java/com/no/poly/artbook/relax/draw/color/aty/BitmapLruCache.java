package com.no.poly.artbook.relax.draw.color.aty;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

    final PolyActivity activity;

    BitmapLruCache(PolyActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected final int sizeOf(String key, Bitmap bitmap) {
        // Entries are weighed in bytes, so the size given to the constructor is a byte budget. For
        // example, 400 row bytes times 100 rows counts as 40,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
