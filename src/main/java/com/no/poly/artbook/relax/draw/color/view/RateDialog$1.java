package com.no.poly.artbook.relax.draw.color.view;

import android.view.View;

public final class RateDialog$1 implements View.OnClickListener {
    final CustomDialog val$dialog;
    final RateDialog.Callback2 val$callback;

    public RateDialog$1(CustomDialog dialog, RateDialog.Callback2 callback2) {
        this.val$dialog = dialog;
        this.val$callback = callback2;
    }

    @Override
    public final void onClick(View it) {
        val$dialog.dismiss();
    }
}
