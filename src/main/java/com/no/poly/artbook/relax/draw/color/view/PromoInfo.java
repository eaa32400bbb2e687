package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Bitmap;

/**
 * One app to promote: its icon, texts and package.
 */
public class PromoInfo {
    public Bitmap icon;
    public String title;
    public String message;
    public String packageName;
}
