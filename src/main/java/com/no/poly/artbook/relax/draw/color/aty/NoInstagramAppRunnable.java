/*
 * Shows the short no-app toast for the activity it holds, as a Runnable so that a caller can post
 * it to the UI thread.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.widget.Toast;

import com.hlgame.no.poly.R;

/**
 * Toast for when no app can take the share.
 */
final class NoInstagramAppRunnable
        implements Runnable {

    final PolyActivity activity;

    NoInstagramAppRunnable(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.getString(R.string.share_no_app_installed), Toast.LENGTH_SHORT).show();
    }
}
