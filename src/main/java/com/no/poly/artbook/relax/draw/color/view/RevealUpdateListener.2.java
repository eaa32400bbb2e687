package com.no.poly.artbook.relax.draw.color.view;

import android.animation.ValueAnimator;

/**
 * Copies the animator's value into animProgress, so the animator must produce Float values.
 */
public final class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PolyLastAnimView animView;

    public RevealUpdateListener(PolyLastAnimView parent) {
        this.animView = parent;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.animView.animProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.animView.invalidate();

        // triggered is never cleared here, so showAnimation starts at most once per view until
        // something else resets it.
        if (!this.animView.triggered && this.animView.animProgress > 0.71f) {
            this.animView.triggered = true;
            this.animView.startAnimation(this.animView.showAnimation);
        }
    }
}
