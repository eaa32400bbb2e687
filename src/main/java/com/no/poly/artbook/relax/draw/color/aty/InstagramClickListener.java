/*
 * Click handler for share target 3: when the activity reports an app for that target it opens the
 * media choice for the same target, otherwise it shows the no-app-installed toast and stays on the
 * screen.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;
import android.widget.Toast;

import com.hlgame.no.poly.R;

final class InstagramClickListener implements View.OnClickListener {

    final PolyActivity activity;

    InstagramClickListener(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.hasShareApp(3)) {
            activity.showMediaChoice(3);
            return;
        } else {
            Toast.makeText(activity, activity.getString(R.string.share_no_app_installed), Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
