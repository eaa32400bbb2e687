/*
 * Click handler that opens the activity's media choice for share target 4.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

final class OtherClickListener implements View.OnClickListener {

    final PolyActivity activity;

    OtherClickListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showMediaChoice(4);
    }
}
