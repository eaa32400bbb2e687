package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

/**
 * Custom button; opens the theme, music and numbers dialog.
 */
final class CustomClickListener implements View.OnClickListener {

    final PolyActivity activity;

    CustomClickListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PolyActivity.showCustomDialog(activity);
    }
}
