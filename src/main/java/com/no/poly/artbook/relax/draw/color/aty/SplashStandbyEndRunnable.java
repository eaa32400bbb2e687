/*
 * Stands in for the video's completion after a playback error: it opens SplActivity if InitTask
 * has already finished, and otherwise only sets splashDone.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Intent;

import com.garvotix.kreditcash.SplActivity;

final class SplashStandbyEndRunnable implements Runnable {

    final SplashVideoErrorListener owner;

    SplashStandbyEndRunnable(SplashVideoErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.activity.splashDone) {
            this.owner.activity.startActivity(new Intent(this.owner.activity, SplActivity.class));
            this.owner.activity.finish();
        }

        this.owner.activity.splashDone = true;
    }
}
