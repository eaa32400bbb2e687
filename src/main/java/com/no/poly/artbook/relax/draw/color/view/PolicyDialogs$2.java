package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

/**
 * Opens the bundled terms page when its link is clicked.
 */
public final class PolicyDialogs$2 implements LinkClickListener {

    final Context context;

    public PolicyDialogs$2(Context context) {
        this.context = context;
    }

    @Override
    public final void onLinkClick() {

        WebDialog.show(this.context, "file:///android_asset/ideafun_terms.html");
    }
}
