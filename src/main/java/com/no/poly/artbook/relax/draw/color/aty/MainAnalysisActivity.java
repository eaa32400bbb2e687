/*
 * Records settings changes for analytics: onCreate clears the theme, music and number-display
 * change flags, and onDestroy reads the matching preference flags and, for each one set, logs an
 * event with the chosen value before the parent's destruction runs.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.no.poly.artbook.relax.draw.color.view.Analytics;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;

public class MainAnalysisActivity extends com.garvotix.myapplication.BaseActivity {

    public MainAnalysisActivity() {
        super(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared on each creation of this screen, before onDestroy reads the flags back from
        // SettingsStore.prefs.
        SettingsStore.setThemeChanged(false);
        SettingsStore.setMusicChanged(false);
        SettingsStore.setDisplayNumChanged(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        boolean isThemeChanged = SettingsStore.prefs.getBoolean("POLY_THEME_CHANGED", false);
        if (isThemeChanged) {
            int theme = SettingsStore.getTheme();
            // Theme indexes 0 to 4 map to fixed event labels and any other index logs nothing; the
            // music switch below works the same way.
            switch (theme) {
                case 0:
                    Analytics.logEvent(this, "v3_change_theme", "Night");
                    break;
                case 1:
                    Analytics.logEvent(this, "v3_change_theme", "Forest");
                    break;
                case 2:
                    Analytics.logEvent(this, "v3_change_theme", "Snow");
                    break;
                case 3:
                    Analytics.logEvent(this, "v3_change_theme", "Pink");
                    break;
                case 4:
                    Analytics.logEvent(this, "v3_change_theme", "Mystery");
                    break;
            }
        }
        boolean isMusicChanged = SettingsStore.prefs.getBoolean("POLY_MUSIC_CHANGED", false);
        if (isMusicChanged) {
            int index = SettingsStore.getMusicIndex();
            switch (index) {
                case 0:
                    Analytics.logEvent(this, "v3_change_music", "calm");
                    break;
                case 1:
                    Analytics.logEvent(this, "v3_change_music", "mystery");
                    break;
                case 2:
                    Analytics.logEvent(this, "v3_change_music", "sweet_dreams");
                    break;
                case 3:
                    Analytics.logEvent(this, "v3_change_music", "quiet");
                    break;
                case 4:
                    Analytics.logEvent(this, "v3_change_music", "morning_sun");
                    break;
            }
        }
        boolean isDisplayNumChanged = SettingsStore.prefs.getBoolean("POLY_DISPLAY_NUM_CHANGED", false);
        if (isDisplayNumChanged) {
            // The display setting is logged as text through string concatenation.
            Analytics.logEvent(this, "v3_display_num", SettingsStore.isDisplayNum() + "");
        }

        // Events are logged first and the parent's onDestroy runs last.
        super.onDestroy();

    }
}
