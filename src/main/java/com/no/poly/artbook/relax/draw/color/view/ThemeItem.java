package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.drawable.Drawable;

/**
 * Plain data holder; every field stays null until assigned.
 */
public final class ThemeItem {
    public String subtitle;
    public String title;
    public Drawable icon;
    public String description;
}
