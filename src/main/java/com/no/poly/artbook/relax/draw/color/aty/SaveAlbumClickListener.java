/*
 * Click handler that opens the activity's media choice for type 1.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

final class SaveAlbumClickListener implements View.OnClickListener {

    final PolyActivity activity;

    SaveAlbumClickListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showMediaChoice(1);
    }
}
