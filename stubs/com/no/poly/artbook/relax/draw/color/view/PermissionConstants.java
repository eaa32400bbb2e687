// Stand-in for the runtime-permission library's permission groups (the library is not served by
// any registry).
package com.no.poly.artbook.relax.draw.color.view;

import android.Manifest;

public final class PermissionConstants {
    public static final class Group {
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
