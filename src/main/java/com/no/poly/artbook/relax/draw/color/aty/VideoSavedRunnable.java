/*
 * Shows the short save-success toast, using the listener's activity as both the context and the
 * source of the message string.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.widget.Toast;

import com.hlgame.no.poly.R;

/**
 * Posted through runOnUiThread by the save-video callback.
 */
final class VideoSavedRunnable
        implements Runnable {

    final VideoSaveListener parent;

    VideoSavedRunnable(VideoSaveListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, parent.activity.getString(R.string.share_save_success), Toast.LENGTH_SHORT).show();
    }
}
