package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences("studio_lib_preference_", 0).edit();
    }

    public static boolean getBoolean(Context context, String key, boolean z) {
        SharedPreferences prefs = context.getSharedPreferences("studio_lib_preference_", 0);
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, z);
        }
        return z;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = edit(context);
        editor.putBoolean(key, value);
        editor.commit();
    }


}
