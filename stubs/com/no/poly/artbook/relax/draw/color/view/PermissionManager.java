// Stand-in for the runtime-permission library's entry point (the library is not served by any
// registry): checks permissions through the framework and hands out requests.
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionManager {
    private final PermissionRequest.Source source;

    private PermissionManager(Context context) {
        this.source = new PermissionRequest.Source(context);
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(source);
    }

    public PermissionRequest createRequest() {
        return new PermissionRequest(source);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when a permission is denied and the system will no longer show its request.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
