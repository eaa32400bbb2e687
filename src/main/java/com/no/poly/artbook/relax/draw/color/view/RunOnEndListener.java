/*
 * Runs the given action, if any, when the animator ends; Android also calls onAnimationEnd after a
 * cancel, so a cancelled animation runs the action too.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunOnEndListener extends AnimatorListenerAdapter {

    final PolyAboveView view;
    final Runnable action;

    public RunOnEndListener(PolyAboveView view, Runnable action) {
        super();
        this.view = view;
        this.action = action;
    }


    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (action != null) {
            action.run();
        }
    }
}
