/*
 * Second slide of the reveal chain: eases the view's horizontal translation to getEndX() over 1131
 * ms, and when that finishes starts FadeOutStep to fade and hide it.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.view.animation.AccelerateDecelerateInterpolator;

final class SlideToEndStep implements Runnable {
    final PolyRevealView view;

    SlideToEndStep(PolyRevealView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.animate().
                translationX(this.view.getEndX()).
                setInterpolator(new AccelerateDecelerateInterpolator()).
                setDuration(1131L).
                withEndAction(new FadeOutStep(view)).
                start();
    }
}
