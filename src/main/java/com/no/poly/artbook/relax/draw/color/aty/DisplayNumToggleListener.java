package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

import com.no.poly.artbook.relax.draw.color.view.SettingsStore;

final class DisplayNumToggleListener implements View.OnClickListener {

    final PolyActivity activity;

    DisplayNumToggleListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean displayNum = !SettingsStore.isDisplayNum();
        // apply() updates the in-memory preferences at once and writes to disk later, so reads
        // through prefs during the refresh see the new value.
        SettingsStore.setDisplayNumChanged(true);
        SettingsStore.prefs.edit().putBoolean("POLY_DISPLAY_NUM", displayNum).apply();
        PolyActivity.updateDisplayNum(activity);
    }
}
