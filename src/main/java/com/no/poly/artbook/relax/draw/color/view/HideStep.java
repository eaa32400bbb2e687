/*
 * Final step of the reveal chain, run after the fade-out: marks the view GONE so it takes no
 * layout space.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.view.View;

final class HideStep implements Runnable {
    final PolyRevealView view;

    HideStep(PolyRevealView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
