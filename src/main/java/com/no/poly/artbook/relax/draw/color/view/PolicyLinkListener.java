/*
 * Opens the bundled policy HTML page in a WebDialog when the attached link is clicked, using the
 * context given at construction.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

public final class PolicyLinkListener implements LinkClickListener {

    final Context context;

    public PolicyLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onLinkClick() {

        WebDialog.show(this.context, "file:///android_asset/ideafun_policy.html");
    }
}
