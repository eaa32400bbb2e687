// Stand-in for the analytics agent's debug log (Umeng-like): errors go to Logcat.
package com.no.poly.artbook.relax.draw.color.view;

import android.util.Log;

public class DebugLog {
    public static boolean enabled;

    public static void error(String message, Throwable e) {
        Log.e("Analytics", message, e);
    }
}
