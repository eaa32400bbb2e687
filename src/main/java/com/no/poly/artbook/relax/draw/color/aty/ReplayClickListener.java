/*
 * Forwards every click to the activity's hideReplayButton and keeps no state beyond the activity
 * reference given at construction.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

/**
 * Click handler that only hides the replay button.
 */
final class ReplayClickListener implements View.OnClickListener {

    final PolyActivity activity;

    ReplayClickListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideReplayButton();
    }
}
