/*
 * Last animated step of the reveal chain, run after the slide to the end position: fades the view
 * to alpha 0 over 369 ms, then runs HideStep.
 */
package com.no.poly.artbook.relax.draw.color.view;

final class FadeOutStep implements Runnable {
    final PolyRevealView view;

    FadeOutStep(PolyRevealView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.animate().
                alpha(0).
                setStartDelay(0).
                setDuration(369L).
                withEndAction(new HideStep(view)).
                start();
    }
}
