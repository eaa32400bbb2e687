/*
 * Holds one process-wide SharedPreferences, opened in private mode by the first getInstance call,
 * and exposes static string reads and writes over it. Every other method uses sp directly, so
 * getInstance must run first. Later getInstance calls, even with another name, are ignored.
 */
package com.garvotix.kreditcash;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static SharedPreferencesUtil util;
    private static SharedPreferences sp;

    private SharedPreferencesUtil(Context context,String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void getInstance(Context context,String name) {
        if (util == null) {
            util = new SharedPreferencesUtil(context,name);
        }
    }

    public static void putData(String key, Object data) {
        SharedPreferences.Editor editor = sp.edit();
        // A value that is not a String throws ClassCastException here, and apply writes to disk in
        // the background.
        editor.putString(key, (String) data);
        editor.apply();
    }

    public static Object getData(String key, Object defValue) {

        return sp.getString(key, (String) defValue);
    }

    public static void clearAll() {
        sp.edit().clear().commit();
    }

    /**
     * Removes the single key and writes it out synchronously with commit.
     */
    public static void clear(String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

}
