package com.no.poly.artbook.relax.draw.color.aty;

import android.widget.Toast;

import com.hlgame.no.poly.R;

/**
 * Posted through runOnUiThread by the save-video callback; 0 is Toast.LENGTH_SHORT.
 */
final class VideoCancelListener$1
        implements Runnable {

    final VideoCancelListener parent;

    VideoCancelListener$1(VideoCancelListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, parent.activity.getString(R.string.share_save_success), 0).show();
    }
}
