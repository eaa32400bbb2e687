/*
 * Click handler that plays sound 5 through the SoundManager singleton and then calls the
 * activity's onBackPressed, so the sound is requested before the screen starts to close.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

import com.no.poly.artbook.relax.draw.color.view.SoundManager;

final class HomeClickListener implements View.OnClickListener {

    final PolyActivity activity;

    HomeClickListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SoundManager.SingletonHolder.getInstance().playSound(5, true);
        activity.onBackPressed();
    }
}
