/*
 * Opens the bundled terms HTML page in a WebDialog when the attached link is clicked, using the
 * context given at construction.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

public final class TermsLinkListener implements LinkClickListener {

    final Context context;

    public TermsLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onLinkClick() {

        WebDialog.show(this.context, "file:///android_asset/ideafun_terms.html");
    }
}
