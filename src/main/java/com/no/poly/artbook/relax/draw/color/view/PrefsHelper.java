/*
 * Reads and writes booleans in one private SharedPreferences file. Both paths name the same file,
 * so reads see what was written.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences("studio_lib_preference_", Context.MODE_PRIVATE).edit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("studio_lib_preference_", Context.MODE_PRIVATE);
        // Keys never written give defaultValue.
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = edit(context);
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the caller until the write finishes.
        editor.commit();
    }


}
