/*
 * Click handler that flips the stored music setting and then restarts the background music through
 * SoundManager, so the restart comes only after the new setting is saved.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

import com.no.poly.artbook.relax.draw.color.view.SettingsStore;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;

final class MusicToggleListener implements View.OnClickListener {

    final PolyActivity activity;

    MusicToggleListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsStore.setMusicEnabled(!SettingsStore.isMusicEnabled());
        SoundManager.SingletonHolder.getInstance();
        SoundManager.restartBgm();
    }
}
