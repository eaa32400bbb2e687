/*
 * Marks the triangle at list position index as selected for the span of the animation, so
 * PolyAboveView draws its white shine only while it runs; a cancel also clears the flag, since
 * onAnimationEnd follows onAnimationCancel.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SelectedAnimListener extends AnimatorListenerAdapter {
    final PolyAboveView view;
    final int index;

    public SelectedAnimListener(PolyAboveView view, int index) {
        super();
        this.view = view;
        this.index = index;
    }
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.getPolyAreaDataList().get(index).selected = false;
    }

    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.getPolyAreaDataList().get(index).selected = true;
    }
}
