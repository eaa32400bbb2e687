/*
 * Draws the finished artwork's triangle outlines and anchor dots pushed outward from the project
 * centre in proportion to animProgress, giving an expanding wireframe. setPolyHelper must run
 * before drawing, since it takes the origin from the project, and restoreSavedPosition rescales
 * that origin. The fade and loop animators are public fields driven from outside.
 * RevealStartListener starts loopAnimator when the reveal fade ends, and RevealEndListener hides
 * the view and reads originalPath.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import com.hlgame.no.poly.R;

public class PolyLastAnimView extends PolyDefaultView {

    /**
     * Expansion amount: at 0 every vertex is drawn at its scaled position, and larger values move
     * it further from the origin.
     */
    public float animProgress = 0;

    private static int dotSize = 120;
    /**
     * Fraction of a vertex's offset from the origin that is added at full progress.
     */
    private static float expandFactor = 0.25f;

    public AlphaAnimation fadeAnimation;

    public ValueAnimator loopAnimator;

    public AlphaAnimation fadeOutAnimation;

    /**
     * Set once progress passes 0.71, so fadeOutAnimation is started only once per run.
     */
    public boolean triggered;
    private float originX;
    private float originY;
    String originalPath = "";
    private Paint linePaint = new Paint();
    private Paint dotPaint;

    private PolyLastAnimView(Context context, AttributeSet attributeSet, byte b) {
        super(context, attributeSet, (byte) 0);

        linePaint.setColor(0xffffffff);
        linePaint.setStrokeWidth(1);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setColor(0xffffffff);
        dotPaint.setAntiAlias(true);

        // Replaces the static default with the dimension in pixels, shared by every instance; dots
        // are drawn with half of it as the radius.
        dotSize = activity.getResources().getDimensionPixelSize(R.dimen.lightdot);
    }

    public PolyLastAnimView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, (byte) 0);
    }

    @Override
    public void setPolyHelper(PolyArtProject polyArtProject) {
        this.polyHelper = polyArtProject;
        originX = this.polyHelper.center.x;
        originY = this.polyHelper.center.y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.translate(getScaleMatrixTransX(), getScaleMatrixTransY());

        for (int i = 0; i < getPolyAreaDataList().size(); i++) {
            PolyTriangle triangle = getPolyAreaDataList().get(i);

            float pointAx = triangle.vertexA.x * getScaleMatrixScaleX();
            float pointAy = triangle.vertexA.y * getScaleMatrixScaleY();
            float pointBx = triangle.vertexB.x * getScaleMatrixScaleX();
            float pointBy = triangle.vertexB.y * getScaleMatrixScaleY();
            float pointCx = triangle.vertexC.x * getScaleMatrixScaleX();
            float pointCy = triangle.vertexC.y * getScaleMatrixScaleY();

            // Each vertex moves along the line from the origin: x 200, origin 100 and progress 1
            // give 200 + 100 * 0.25 = 225.
            float pointAx2 = pointAx + (pointAx - originX) * expandFactor * animProgress;
            float pointAy2 = pointAy + (pointAy - originY) * expandFactor * animProgress;
            float pointBx2 = pointBx + (pointBx - originX) * expandFactor * animProgress;
            float pointBy2 = pointBy + (pointBy - originY) * expandFactor * animProgress;
            float pointCx2 = pointCx + (pointCx - originX) * expandFactor * animProgress;
            float pointCy2 = pointCy + (pointCy - originY) * expandFactor * animProgress;

            // Three segments given as point pairs, A-B, B-C and A-C, so each triangle is outlined
            // on its own and a shared edge is drawn once per triangle.
            canvas.drawLines(new float[]{pointAx2, pointAy2, pointBx2, pointBy2, pointBx2, pointBy2, pointCx2, pointCy2, pointAx2, pointAy2, pointCx2, pointCy2}, linePaint);
        }


        // Dots get the same outward shift as the outline vertices, computed from the same origin,
        // factor and progress.
        for (PointF pointF : polyHelper.pointSet.keySet()) {
            float pointX = pointF.x * getScaleMatrixScaleX();
            float pointY = pointF.y * getScaleMatrixScaleY();

            float pointX2 = pointX + (pointX - originX) * expandFactor * animProgress;
            float pointY2 = pointY + (pointY - originY) * expandFactor * animProgress;
            canvas.drawCircle(pointX2, pointY2, dotSize / 2f, dotPaint);
        }
        canvas.restore();
    }

    @Override
    public final void restoreSavedPosition() {
        super.restoreSavedPosition();

        // Both origin coordinates are multiplied by the saved scale, as the points are; the
        // translation is on the canvas.
        originX *= getSavePositionScale();
        originY *= getSavePositionScale();
    }

    public void setOriginalPath(String path) {
        originalPath = path;
    }


    @Override
    public void setThemeInd(int theme) {
        super.setThemeInd(theme);

        // Theme 2 draws lines and dots in grey, and every other theme draws them in white.
        if (this.themeInd == 2) {
            linePaint.setColor(0xff6f6f6f);
            dotPaint.setColor(0xff6f6f6f);
        } else {
            linePaint.setColor(0xffffffff);
            dotPaint.setColor(0xffffffff);
        }
    }
}
