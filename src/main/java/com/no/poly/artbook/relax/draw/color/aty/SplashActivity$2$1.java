package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Intent;

import com.garvotix.kreditcash.SplActivity;

final class SplashActivity$2$1 implements Runnable {

    final SplashActivity$2 owner;

    SplashActivity$2$1(SplashActivity$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs three seconds after a playback error and counts as the video ending, with the same
        // flag rule as completion.
        if(this.owner.activity.splashDone) {
            SplashActivity splash = this.owner.activity;
            splash.startActivity(new Intent(this.owner.activity, SplActivity.class));
            splash.finish();
        }

        this.owner.activity.splashDone = true;
    }
}
