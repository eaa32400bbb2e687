/*
 * Static accessors for settings in the SharedPreferences held by prefs, which must be assigned
 * before any call or each method throws NullPointerException. Getters supply defaults when a key
 * is absent; setters write through apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.SharedPreferences;

public final class SettingsStore {
    public static SharedPreferences prefs;

    public static void setMusicEnabled(boolean enabled) {
        prefs.edit().putBoolean("enableMusic", enabled).apply();
    }

    public static boolean isMusicEnabled() {
        return prefs.getBoolean("enableMusic", true);
    }

    public static boolean isSoundEnabled() {
        return prefs.getBoolean("enableSound", true);
    }

    public static boolean isVibrateEnabled() {
        // Unlike music and sound, vibration defaults to off.
        return prefs.getBoolean("enableVibrate", false);
    }

    public static void markBugFixed(String themeId) {
        prefs.edit().putBoolean("has_fix_bug_small_piece_" + themeId, true).apply();
    }

    public static int getTheme() {
        return prefs.getInt("POLY_THEME", 0);
    }

    public static void setMusicIndex(int index) {
        // Marks the music as changed in a separate edit before storing the new index.
        setMusicChanged(true);
        prefs.edit().putInt("POLY_MUSIC_IND", index).apply();
    }

    public static int getMusicIndex() {
        // Defaults to 1, which playBgm maps to the mystery track.
        return prefs.getInt("POLY_MUSIC_IND", 1);
    }

    public static boolean isDisplayNum() {
        return prefs.getBoolean("POLY_DISPLAY_NUM", true);
    }

    public static void setThemeChanged(boolean changed) {
        prefs.edit().putBoolean("POLY_THEME_CHANGED", changed).apply();
    }

    public static void setMusicChanged(boolean changed) {
        prefs.edit().putBoolean("POLY_MUSIC_CHANGED", changed).apply();
    }

    public static void setDisplayNumChanged(boolean changed) {
        prefs.edit().putBoolean("POLY_DISPLAY_NUM_CHANGED", changed).apply();
    }
}
