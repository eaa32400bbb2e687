/*
 * Links the reveal fade to the rest of the ending. On start it shows PolyLastAnimView, clears the
 * above view's animating flag and requests a redraw. On end it starts loopAnimator, which must
 * already be set.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.view.View;
import android.view.animation.Animation;

public final class RevealStartListener implements Animation.AnimationListener {
    final PolyLastAnimView animView;

    public RevealStartListener(PolyLastAnimView parent) {
        this.animView = parent;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.animView.setVisibility(View.VISIBLE);
        PolyAboveView polyAboveView = this.animView.activity.aboveView;
        polyAboveView.animating = false;
        polyAboveView.postInvalidate();
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.animView.loopAnimator.start();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
