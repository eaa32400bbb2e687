package com.no.poly.artbook.relax.draw.color.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Full-screen root of the colouring screen. It hosts the drag shadows, and while a piece is being
 * dragged it takes the touch stream away from the strip and feeds it to the TouchHandler.
 */
public class DragLayer extends FrameLayout {
    public TouchHandler touchHandler;
    public TouchResultListener dragListener;
    /**
     * Set when a piece is lifted out of the strip, cleared when the drag ends.
     */
    public boolean dragging;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean draggable;

        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchHandler == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float[] p = touchHandler.clampToVisible(ev.getX(), ev.getY());
            touchHandler.downX = p[0];
            touchHandler.downY = p[1];
        }
        return dragging && touchHandler.active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchHandler == null || !touchHandler.active) {
            return super.onTouchEvent(ev);
        }
        float[] p = touchHandler.clampToVisible(ev.getX(), ev.getY());
        float x = p[0];
        float y = p[1];
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchHandler.onTouchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchHandler.onTouchMove(x, y);
                touchHandler.onTouchUp(x, y);
                touchHandler.endTouch();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchHandler.cancelTouch();
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * out gets the descendant's top-left corner in this layer's coordinates.
     */
    public void getLocationInDragLayer(View descendant, float[] out) {
        float x = 0f;
        float y = 0f;
        View v = descendant;
        while (v != null && v != this) {
            x += v.getLeft() + v.getTranslationX();
            y += v.getTop() + v.getTranslationY();
            ViewParent parent = v.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            v = (View) parent;
            x -= v.getScrollX();
            y -= v.getScrollY();
        }
        out[0] = x;
        out[1] = y;
    }

    /**
     * Moves the shadow from "from" to its destination: target's place, else the slot right after
     * pre, else next's place, else "to". With a duration the shadow also shrinks to cell size
     * (blink percent 0 to 1); with 0 it ends at once. At the end the shadow is detached, the drag
     * is over and onComplete runs.
     */
    public void animateView(View pre, View next, View target, final DragShadowView view, int durationMs,
                            RectF from, RectF to, final Runnable onComplete, View anchor) {
        float[] loc = new float[2];
        final float endX;
        final float endY;
        if (target != null) {
            getLocationInDragLayer(target, loc);
            endX = loc[0];
            endY = loc[1];
        } else if (pre != null) {
            getLocationInDragLayer(pre, loc);
            endX = loc[0] + pre.getWidth() + PolySelectItemDecoration.getDoubleSpacing(getContext());
            endY = loc[1];
        } else if (next != null) {
            getLocationInDragLayer(next, loc);
            endX = loc[0];
            endY = loc[1];
        } else {
            endX = to.left;
            endY = to.top;
        }
        if (durationMs <= 0) {
            endDrag(view, onComplete);
            return;
        }
        final float startX = from.left;
        final float startY = from.top;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                view.setTranslationX(startX + (endX - startX) * t);
                view.setTranslationY(startY + (endY - startY) * t);
                view.setBlinkPercent(t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endDrag(view, onComplete);
            }
        });
        animator.start();
    }

    private void endDrag(DragShadowView view, Runnable onComplete) {
        if (touchHandler != null) {
            touchHandler.finishWith(view);
        } else {
            view.detachFromLayer();
        }
        dragging = false;
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
