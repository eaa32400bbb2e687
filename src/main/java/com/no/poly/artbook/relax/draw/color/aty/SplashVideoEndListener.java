/*
 * Handles the end of the splash video and takes the video's side of the splashDone check against
 * InitTask.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Intent;
import android.media.MediaPlayer;

import com.garvotix.kreditcash.SplActivity;

final class SplashVideoEndListener implements MediaPlayer.OnCompletionListener {
    final SplashActivity activity;

    SplashVideoEndListener(SplashActivity activity) {
       this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // The flag is set after the check, so the first to finish only marks itself done and the
        // second one launches.
        if(this.activity.splashDone) {
            this.activity.startActivity(new Intent(this.activity, SplActivity.class));
            this.activity.finish();
        }

        this.activity.splashDone = true;
    }
}
