/*
 * Click handler for rating now. It stores has_rated, opens the store page for this app's own
 * package, dismisses the dialog and then calls the callback if there is one.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.view.View;

public final class RateNowListener implements View.OnClickListener {
    final Activity activity;
    final CustomDialog dialog;
    final RateDialog.Callback callback;

    public RateNowListener(Activity activity, CustomDialog dialog, RateDialog.Callback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        // The flag is stored before the store is opened, so it is set even when no app can open
        // either link, because openMarket ignores that failure.
        PrefsHelper.putBoolean(activity, "has_rated", true);
        PromoHelper.openMarket(activity, activity.getPackageName());
        dialog.dismiss();
        if (callback != null) {
            callback.onDone();
        }
    }
}
