/*
 * First slide of the reveal chain, run when the fade-in ends: moves the view horizontally to
 * getStartX() over 1131 ms with ease-in-out timing, then chains SlideToEndStep.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.view.animation.AccelerateDecelerateInterpolator;

final class SlideToStartStep implements Runnable {
    final PolyRevealView view;

    SlideToStartStep(PolyRevealView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.animate().
                translationX(this.view.getStartX()).
                setInterpolator(new AccelerateDecelerateInterpolator()).
                setDuration(1131L).
                withEndAction(new SlideToEndStep(this.view)).
                start();
    }
}
