package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

/**
 * Save button; delegates to the activity's static onSaveClicked.
 */
final class PolyActivity$29 implements View.OnClickListener {

    final PolyActivity activity;

    PolyActivity$29(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PolyActivity.onSaveClicked(activity);
    }
}
