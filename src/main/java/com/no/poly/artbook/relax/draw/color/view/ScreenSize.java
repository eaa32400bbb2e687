/*
 * Returns the display's width and height in pixels from the activity's resources, with width at
 * index 0 and height at index 1.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenSize {
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
