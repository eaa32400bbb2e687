package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class RateDialog$2 implements View.OnClickListener {
    final Activity val$activity;
    final CustomDialog val$dialog;
    final RateDialog.Callback2 val$callback;

    public RateDialog$2(Activity activity, CustomDialog dialog, RateDialog.Callback2 callback2) {
        this.val$activity = activity;
        this.val$dialog = dialog;
        this.val$callback = callback2;
    }

    @Override
    public final void onClick(View it) {
        Context context = val$activity;
        PrefsHelper.putBoolean(context, "has_rated", true);
        PromoHelper.openMarket(context, context.getPackageName());
        val$dialog.dismiss();
        RateDialog.Callback2 callback = val$callback;
        if (callback != null) {
            callback.onDone();
        }
    }
}
