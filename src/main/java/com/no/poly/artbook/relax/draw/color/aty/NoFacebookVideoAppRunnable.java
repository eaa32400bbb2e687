/*
 * Runnable that shows the no-app-installed toast through the activity held by its
 * FacebookVideoShareListener parent; being a Runnable, it can be posted to run later.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.widget.Toast;

import com.hlgame.no.poly.R;

final class NoFacebookVideoAppRunnable
        implements Runnable {

    final FacebookVideoShareListener parent;

    NoFacebookVideoAppRunnable(FacebookVideoShareListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, parent.activity.getString(R.string.share_no_app_installed), Toast.LENGTH_SHORT).show();
    }
}
