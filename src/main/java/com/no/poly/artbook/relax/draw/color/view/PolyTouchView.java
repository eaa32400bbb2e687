/*
 * Turns touches on the drawing into panning and pinch zooming of the shared draw matrix, and also
 * pans it in response to edge scroll callbacks. A touch starts in the default mode and becomes a
 * drag once it moves 40 px from its start, while a second finger switches to pinch mode; lifting a
 * finger ends the gesture. Each matrix change is mirrored on the activity's overlay views through
 * applyTransform or their scaleMatrix calls, so they stay aligned, and clampMatrix then limits the
 * result. A touch down also hit-tests the unfilled triangles under the finger.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hlgame.no.poly.R;

public class PolyTouchView extends PolyDefaultView implements EdgeScrollListener {
    private float lastX;
    private float lastY;
    private int touchedAreaIndex = -1;

    static final int TOUCH_MODE_DEFAULT = 0;
    static final int TOUCH_MODE_PINCH = 1;
    static final int TOUCH_MODE_DRAGGING = 2;
    static final int TOUCH_MODE_PASS = -1;
    /**
     * PASS ignores moves and only a new DOWN leaves it, so once a finger lifts, the rest of the
     * gesture is ignored.
     */
    private int touchMode = TOUCH_MODE_PASS;

    private float pinchDistance;
    private PointF pinchCenter = new PointF();

    private int scrollStep = activity.getResources().getDimensionPixelSize(R.dimen.scroll_step);

    public PolyTouchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, (byte) 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The action is masked so multi-touch events compare by type.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_MODE_DEFAULT;
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                findTouchedArea();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MODE_PINCH) {
                    // A pinch needs two pointers; with fewer, the move is not handled.
                    if (motionEvent.getPointerCount() < 2) {
                        return false;
                    }
                    float spacing = spacing(motionEvent);
                    // The factor is relative to the spacing from the previous move, which is
                    // stored below, so each move applies only its own step: spacing 200 then 220
                    // gives 1.1.
                    float factor = spacing / this.pinchDistance;
                    // A step that would take the horizontal scale past polyHelper.maxZoom or below
                    // polyHelper.zoomLevel is dropped whole; at scale 2 with a maximum of 2.1, a
                    // factor of 1.1 is refused.
                    if (getScaleMatrixScaleX() * factor > polyHelper.maxZoom || getScaleMatrixScaleX() * factor < polyHelper.zoomLevel) {
                        return false;
                    }
                    this.drawMatrix.postScale(factor, factor, this.pinchCenter.x, this.pinchCenter.y);
                    // The overlay views get the same factor about the same centre, so they keep
                    // matching the drawing.
                    activity.detailNumView.scaleMatrix(factor, this.pinchCenter.x, this.pinchCenter.y);
                    activity.detailNumView.postInvalidate();
                    activity.underLineView.scaleMatrix(factor, this.pinchCenter.x, this.pinchCenter.y);
                    activity.underLineView.postInvalidate();
                    activity.aboveView.scaleMatrix(factor, this.pinchCenter.x, this.pinchCenter.y);
                    activity.aboveView.postInvalidate();
                    activity.lightTipsView.scaleMatrix(factor, this.pinchCenter.x, this.pinchCenter.y);
                    activity.lightTipsView.postInvalidate();
                    activity.lightBlinkView.scaleMatrix(factor, this.pinchCenter.x, this.pinchCenter.y);
                    activity.lightBlinkView.postInvalidate();
                    clampMatrix(getContext(), drawMatrix, viewRect);
                    postInvalidate();
                    this.pinchDistance = spacing;
                } else if (touchMode == TOUCH_MODE_DEFAULT || touchMode == TOUCH_MODE_DRAGGING) {
                    float currentX = motionEvent.getX();
                    float currentY = motionEvent.getY();
                    float xMove = currentX - this.lastX;
                    float yMove = currentY - this.lastY;
                    if (touchMode == TOUCH_MODE_DRAGGING) {
                        this.drawMatrix.postTranslate(xMove, yMove);
                        activity.applyTransform(xMove, yMove);
                        clampMatrix(getContext(), drawMatrix, viewRect);
                        postInvalidate();
                        this.lastX = currentX;
                        this.lastY = currentY;
                    } else if (Math.abs(xMove) < 40.0f && Math.abs(yMove) < 40.0f) {
                        return true;
                    } else {
                        touchMode = TOUCH_MODE_DRAGGING;
                        this.drawMatrix.postTranslate(xMove, yMove);
                        activity.applyTransform(xMove, yMove);
                        clampMatrix(getContext(), drawMatrix, viewRect);
                        postInvalidate();
                        this.lastX = currentX;
                        this.lastY = currentY;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                touchMode = TOUCH_MODE_PASS;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = TOUCH_MODE_PINCH;
                this.pinchDistance = spacing(motionEvent);
                // Zoom centres on the midpoint of the first two pointers, which stays fixed for
                // the whole pinch.
                this.pinchCenter.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TOUCH_MODE_PASS;
                return true;
            default:
                return false;
        }
    }

    /**
     * Applies the same pan as a drag, to the matrix and the activity, but without invalidating
     * here.
     */
    private void panBy(float dx, float dy) {
        this.drawMatrix.postTranslate(dx, dy);
        activity.applyTransform(dx, dy);
        clampMatrix(getContext(), drawMatrix, viewRect);
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void findTouchedArea() {
        this.touchedAreaIndex = -1;
        // Undoes the matrix translation and scale to get the touch point in triangle coordinates.
        float contentX = (this.lastX - getScaleMatrixTransX()) / getScaleMatrixScaleX();
        float contentY = (this.lastY - getScaleMatrixTransY()) / getScaleMatrixScaleY();
        for (int i = 0; i < getPolyAreaDataList().size(); i++) {
            PolyTriangle polyAreaData = getPolyAreaDataList().get(i);
            int index = polyAreaData.index;
            if (!polyAreaData.filled) {
                float ax = polyAreaData.vertexA.x;
                float ay = polyAreaData.vertexA.y;
                float bx = polyAreaData.vertexB.x;
                float by = polyAreaData.vertexB.y;
                float cx = polyAreaData.vertexC.x;
                float cy = polyAreaData.vertexC.y;
                // the point is inside when the three sub-triangles add up to the whole triangle
                double difference = triangleArea(ax, ay, bx, by, cx, cy)
                        - (triangleArea(ax, ay, bx, by, contentX, contentY) + triangleArea(ax, ay, cx, cy, contentX, contentY) + triangleArea(bx, by, cx, cy, contentX, contentY));
                // The 0.1 tolerance absorbs float error; the first unfilled match wins, and
                // touchedAreaIndex stays -1 when none matches. For the triangle (0,0), (10,0),
                // (0,10) of area 50, the point (2,2) gives 10 + 10 + 30 = 50 and matches, while
                // (10,10) gives 150.
                if (-0.1d < difference && difference < 0.1d) {
                    this.touchedAreaIndex = index;
                    return;
                }
            }
        }
    }

    private static double triangleArea(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Half the absolute cross product of the edge from the first point to the second and the
        // edge from the second point to the third.
        return Math.abs(((x2 - x1) * (y3 - y2)) - ((y2 - y1) * (x3 - x2))) / 2.0d;
    }

    @Override
    public final void onScrollLeft() {
        // A positive x moves the content right by one scroll step.
        panBy(scrollStep, 0.0f);
    }

    @Override
    public final void onScrollRight() {
        panBy(-scrollStep, 0.0f);
    }

    @Override
    public final void onScrollUp() {
        panBy(0.0f, scrollStep);
    }

    @Override
    public final void onScrollDown() {
        panBy(0.0f, -scrollStep);
    }
}
