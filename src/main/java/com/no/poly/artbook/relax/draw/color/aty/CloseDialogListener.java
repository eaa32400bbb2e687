package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

import com.no.poly.artbook.relax.draw.color.view.CustomDialog;

/**
 * Close button of the settings dialog. It holds the dialog so the click can dismiss it.
 */
final class CloseDialogListener implements View.OnClickListener {

    final PolyActivity activity;
    final CustomDialog dialog;

    CloseDialogListener(PolyActivity activity,  CustomDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
