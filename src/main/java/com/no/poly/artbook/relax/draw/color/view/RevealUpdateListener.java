package com.no.poly.artbook.relax.draw.color.view;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * Grows a circle around center to radius times the animated value. Every other triangle whose
 * outline lies partly inside and partly outside the circle becomes hidden. Triangles wholly inside
 * or outside are shown.
 */
public final class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PolyAboveView view;
    final PointF center;
    final int radius;
    final int index;

    public RevealUpdateListener(PolyAboveView view, PointF center, int radius, int index) {
        this.view = view;
        this.center = center;
        this.radius = radius;
        this.index = index;
    }


    /**
     * Reuses the view's shared paths, so this must run on the thread that draws the view.
     */
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.circlePath.reset();
        float value = (float)animation.getAnimatedValue();

        view.circlePath.addCircle(center.x, center.y, radius * value, Path.Direction.CW);
        view.circlePath.close();

        for (PolyTriangle triangle : view.getPolyAreaDataList())
        {
            if (triangle.index != index) {
                view.diffPath.reset();
                view.interPath.reset();
                view.diffPath.op(triangle.outline, view.circlePath, Path.Op.DIFFERENCE);
                view.interPath.op(triangle.outline, view.circlePath, Path.Op.INTERSECT);
                if (view.diffPath.isEmpty() || view.interPath.isEmpty())
                {
                    triangle.hidden = false;
                }
                else {
                    triangle.hidden = true;
                }
            }
        }
        view.invalidate();
    }
}
