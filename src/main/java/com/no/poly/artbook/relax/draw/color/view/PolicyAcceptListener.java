/*
 * Click handler for the policy dialog's accept button. It dismisses the dialog and stores
 * first_open_app as false through PrefsHelper. It then calls the accept callback when one was
 * passed in.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.view.View;

public final class PolicyAcceptListener implements View.OnClickListener {

    final CustomDialog dialog;

    final Context context;
    final PolicyDialogs.AcceptCallback callback;

    public PolicyAcceptListener(CustomDialog customDialog, Context context, PolicyDialogs.AcceptCallback acceptCallback) {
        this.dialog = customDialog;
        this.context = context;
        this.callback = acceptCallback;
    }

    @Override
    public final void onClick(View view) {
        // Clears first_open_app before notifying the caller. The callback is optional and is
        // skipped when null.
        this.dialog.dismiss();
        PrefsHelper.putBoolean(context, "first_open_app", false);
        if (callback != null) {
            this.callback.onAccepted();
        }
    }
}
