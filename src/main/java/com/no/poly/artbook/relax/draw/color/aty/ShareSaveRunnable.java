package com.no.poly.artbook.relax.draw.color.aty;

import android.widget.Toast;

import com.hlgame.no.poly.R;

/**
 * Success toast wrapped in a Runnable so it can be posted to the UI thread.
 */
final class ShareSaveRunnable
        implements Runnable {

    final PolyActivity activity;

    ShareSaveRunnable(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.getString(R.string.share_save_success), Toast.LENGTH_SHORT).show();
    }
}
