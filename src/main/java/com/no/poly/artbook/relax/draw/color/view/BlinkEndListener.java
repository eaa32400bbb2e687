/*
 * Animator listener that hides its PolyLightBlinkView by setting it to GONE when the blink
 * animator finishes, after the adapter's own end callback runs.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class BlinkEndListener extends AnimatorListenerAdapter {
    final PolyLightBlinkView animView;

    public BlinkEndListener(PolyLightBlinkView animView) {
        super();
        this.animView = animView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.animView.setVisibility(View.GONE);
    }
}
