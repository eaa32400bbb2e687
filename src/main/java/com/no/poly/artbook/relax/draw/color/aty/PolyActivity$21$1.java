package com.no.poly.artbook.relax.draw.color.aty;

import android.widget.Toast;

import com.hlgame.no.poly.R;

/**
 * Posted by the video-share callback when no matching target app is found.
 */
final class PolyActivity$21$1
        implements Runnable {

    final PolyActivity$21 parent;

    PolyActivity$21$1(PolyActivity$21 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, parent.activity.getString(R.string.share_no_app_installed), 0).show();
    }
}
