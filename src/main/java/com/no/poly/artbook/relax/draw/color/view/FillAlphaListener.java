/*
 * Each animation frame copies the animated Float into fillAlpha of the triangle at list position
 * index, then invalidates the view so PolyAboveView.onDraw redraws that triangle's white shine at
 * the new value.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.ValueAnimator;

public final class FillAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
    final PolyAboveView view;
    final int index;
    
    public FillAlphaListener(PolyAboveView view, int index) {
        this.view = view;
        this.index = index;
    }
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fillAlpha = (float) animation.getAnimatedValue();
        view.getPolyAreaDataList().get(index).fillAlpha = fillAlpha;
        view.invalidate();
    }
}
