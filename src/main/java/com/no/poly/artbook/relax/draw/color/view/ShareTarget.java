/*
 * Mutable holder for a label, an icon and the package and activity names of one target.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.drawable.Drawable;

public final class ShareTarget {
    public String label;
    public String activityName;
    public Drawable icon;
    public String packageName;
}
