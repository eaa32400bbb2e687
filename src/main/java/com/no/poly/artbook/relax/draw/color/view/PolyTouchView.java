package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hlgame.no.poly.R;

/**
 * Handles the board's touch input. It pans after a 40 px drag, pinch-zooms between scale limits,
 * and pans by a fixed step for edge scrolling.
 */
public class PolyTouchView extends PolyDefaultView implements EdgeScrollListener {
    private float lastX;
    private float lastY;
    private int touchedAreaIndex = -1;

    static final int TOUCH_MODE_DEFAULT = 0;
    static final int TOUCH_MODE_PINCH = 1;
    static final int TOUCH_MODE_DRAGGING = 2;
    static final int TOUCH_MODE_PASS = -1;
    private int touchMode = TOUCH_MODE_PASS;

    private float pinchDistance;
    private PointF pinchCenter = new PointF();

    /**
     * Field initialisers run after the PolyDefaultView constructor, so activity must already be
     * set by then.
     */
    private int scrollStep = activity.getResources().getDimensionPixelSize(R.dimen.scroll_step);

    public PolyTouchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, (byte) 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The action is masked so multi-touch events compare by type: 0 down, 1 up, 2 move, 3
        // cancel, 4 outside, 5 pointer down, 6 pointer up.
        switch (motionEvent.getAction() & 0xFF) {
            case 0:
                touchMode = TOUCH_MODE_DEFAULT;
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                getTouchNumIndex();
                return true;
            case 2:
                if (touchMode == TOUCH_MODE_PINCH) {
                    // If one finger lifts during a pinch, the move is refused.
                    if (motionEvent.getPointerCount() < 2) {
                        return false;
                    }
                    float spacing = spacing(motionEvent);
                    // The ratio is incremental because pinchDistance is updated after each applied
                    // step. For example, going from 200 px to 220 px scales by 1.1.
                    float f = spacing / this.pinchDistance;
                    // A step that would leave the scale limits is dropped whole, not clamped.
                    if (getScaleMatrixScaleX() * f > polyHelper.maxZoom || getScaleMatrixScaleX() * f < polyHelper.zoomLevel) {
                        return false;
                    }
                    this.drawMatrix.postScale(f, f, this.pinchCenter.x, this.pinchCenter.y);
                    // Every overlay view gets the same factor and pivot so they stay aligned with
                    // the board.
                    activity.detailNumView.scaleMatrix(f, this.pinchCenter.x, this.pinchCenter.y);
                    activity.detailNumView.postInvalidate();
                    activity.underLineView.scaleMatrix(f, this.pinchCenter.x, this.pinchCenter.y);
                    activity.underLineView.postInvalidate();
                    activity.aboveView.scaleMatrix(f, this.pinchCenter.x, this.pinchCenter.y);
                    activity.aboveView.postInvalidate();
                    activity.lightTipsView.scaleMatrix(f, this.pinchCenter.x, this.pinchCenter.y);
                    activity.lightTipsView.postInvalidate();
                    activity.lightBlinkView.scaleMatrix(f, this.pinchCenter.x, this.pinchCenter.y);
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
            case 1:
                touchMode = TOUCH_MODE_PASS;
                return true;
            case 3:
            case 4:
                return true;
            case 5:
                touchMode = TOUCH_MODE_PINCH;
                this.pinchDistance = spacing(motionEvent);
                this.pinchCenter.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                return true;
            case 6:
                // Lifting one pointer ends the gesture. Further moves are ignored until the next
                // down.
                touchMode = TOUCH_MODE_PASS;
                return true;
            default:
                return false;
        }
    }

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

    /**
     * Converts the touch point into content coordinates by undoing the matrix translate and scale.
     * It records the first unfilled triangle containing the point, or -1 if none does.
     */
    private void getTouchNumIndex() {
        this.touchedAreaIndex = -1;
        float scaleMatrixTransX = (this.lastX - getScaleMatrixTransX()) / getScaleMatrixScaleX();
        float scaleMatrixTransY = (this.lastY - getScaleMatrixTransY()) / getScaleMatrixScaleY();
        for (int i = 0; i < getPolyAreaDataList().size(); i++) {
            PolyTriangle polyAreaData = getPolyAreaDataList().get(i);
            int index = polyAreaData.index;
            if (!polyAreaData.filled) {
                float f = polyAreaData.vertexA.x;
                float f2 = polyAreaData.vertexA.y;
                float f3 = polyAreaData.vertexB.x;
                float f4 = polyAreaData.vertexB.y;
                float f5 = polyAreaData.vertexC.x;
                float f6 = polyAreaData.vertexC.y;
                // the point is inside when the three sub-triangles add up to the whole triangle
                double difference = triangleArea(f, f2, f3, f4, f5, f6)
                        - (triangleArea(f, f2, f3, f4, scaleMatrixTransX, scaleMatrixTransY) + triangleArea(f, f2, f5, f6, scaleMatrixTransX, scaleMatrixTransY) + triangleArea(f3, f4, f5, f6, scaleMatrixTransX, scaleMatrixTransY));
                // A tolerance of 0.1 area units absorbs float rounding. A point on an edge counts
                // as inside.
                if (-0.1d < difference && difference < 0.1d) {
                    this.touchedAreaIndex = index;
                    return;
                }
            }
        }
    }

    /**
     * Half the absolute cross product. For (0,0), (4,0), (0,3) this is |4*3 - 0|/2 = 6.
     */
    private static double triangleArea(float f, float f2, float f3, float f4, float f5, float f6) {
        return Math.abs(((f3 - f) * (f6 - f4)) - ((f4 - f2) * (f5 - f3))) / 2.0d;
    }

    @Override
    public final void onScrollLeft() {
        // Edge scrolling moves the content the opposite way of the named direction by scrollStep
        // pixels.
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
