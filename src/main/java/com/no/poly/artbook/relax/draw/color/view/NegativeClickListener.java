/*
 * On click, runs the listener's action with null dialog and action, then dismisses the dialog, so
 * the action runs while it is still shown.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final CustomDialog.DialogButtonListener listener;

    public NegativeClickListener(CustomDialog.DialogButtonListener listener, CustomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onAction(null, null);
        this.dialog.dismiss();
    }
}
