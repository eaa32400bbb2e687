package com.no.poly.artbook.relax.draw.color.view;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * Grows a circle around center to radius times the animated value. Every other triangle whose
 * outline lies partly inside and partly outside the circle becomes hidden. Triangles wholly inside
 * or outside are shown.
 * Built with a PolyLastAnimView instead, it drives the final outline burst (see the second
 * constructor).
 */
public final class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PolyAboveView view;
    final PointF center;
    final int radius;
    final int index;
    final PolyLastAnimView animView;

    public RevealUpdateListener(PolyAboveView view, PointF center, int radius, int index) {
        this.view = view;
        this.center = center;
        this.radius = radius;
        this.index = index;
        this.animView = null;
    }

    /**
     * Copies the animator's value into animProgress, so the animator must produce Float values.
     */
    public RevealUpdateListener(PolyLastAnimView parent) {
        this.animView = parent;
        this.view = null;
        this.center = null;
        this.radius = 0;
        this.index = 0;
    }

    /**
     * Reuses the view's shared paths, so this must run on the thread that draws the view.
     */
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (this.animView != null) {
            onLoopUpdate(animation);
            return;
        }
        view.circlePath.reset();
        float value = (float)animation.getAnimatedValue();

        view.circlePath.addCircle(center.x, center.y, radius * value, Path.Direction.CW);
        view.circlePath.close();

        for (PolyTriangle triangle : view.getPolyAreaDataList())
        {
            // index is the 0-based list position, triangle.index the 1-based id.
            if (triangle.index != index + 1) {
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

    private void onLoopUpdate(ValueAnimator valueAnimator) {
        this.animView.animProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.animView.invalidate();

        // triggered is never cleared here, so fadeOutAnimation starts at most once per view until
        // something else resets it.
        if (!this.animView.triggered && this.animView.animProgress > 0.71f) {
            this.animView.triggered = true;
            this.animView.startAnimation(this.animView.fadeOutAnimation);
        }
    }
}
