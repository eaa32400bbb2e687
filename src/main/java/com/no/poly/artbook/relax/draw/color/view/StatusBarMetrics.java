package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The system bar heights of the device, read from the platform dimensions (0 when absent).
 */
public final class StatusBarMetrics {
    public final int statusBarHeight;
    public final int navigationBarHeight;

    public StatusBarMetrics(Activity activity) {
        Resources res = activity.getResources();
        statusBarHeight = dimen(res, "status_bar_height");
        navigationBarHeight = dimen(res, "navigation_bar_height");
    }

    private static int dimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
