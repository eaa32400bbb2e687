package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

/**
 * Opens the media choice with mode 4; showMediaChoice gives the value its meaning.
 */
final class PolyActivity$2 implements View.OnClickListener {

    final PolyActivity activity;

    PolyActivity$2(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showMediaChoice(4);
    }
}
