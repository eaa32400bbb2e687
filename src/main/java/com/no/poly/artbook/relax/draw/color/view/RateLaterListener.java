/*
 * Click handler that only dismisses the rate dialog; unlike RateNowListener, it stores no
 * has_rated flag.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.view.View;

public final class RateLaterListener implements View.OnClickListener {
    final CustomDialog dialog;
    final RateDialog.Callback callback;

    public RateLaterListener(CustomDialog dialog, RateDialog.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }
}
