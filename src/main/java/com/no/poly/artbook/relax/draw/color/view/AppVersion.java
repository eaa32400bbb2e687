package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppVersion {

    /**
     * The versionName from the manifest, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
