package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

import com.no.poly.artbook.relax.draw.color.view.SettingsDialog;

/**
 * Close button of the settings dialog. It holds the dialog so the click can dismiss it.
 */
final class PolyActivity$27 implements View.OnClickListener {

    final PolyActivity activity;
    final SettingsDialog dialog;

    PolyActivity$27(PolyActivity activity,  SettingsDialog d) {
        super();
        this.activity = activity;
        dialog = d;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
