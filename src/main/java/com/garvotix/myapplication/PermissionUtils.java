package com.garvotix.myapplication;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * True when every requested permission was granted.
     */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
