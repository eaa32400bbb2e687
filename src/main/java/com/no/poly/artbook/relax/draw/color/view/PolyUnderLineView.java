/*
 * Draws the edges of every unfilled triangle over the picture, following the shared matrix.
 * Vertices are multiplied by the matrix scale directly and only the translation is applied to the
 * canvas, so the lines stay 1 px wide at any zoom. setThemeInd switches the line colour for theme
 * 2.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class PolyUnderLineView extends PolyDefaultView {
    private Paint linePaint = new Paint();
    private Path path;

    public PolyUnderLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, (byte) 0);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(1.0f);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setAntiAlias(true);
        this.path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Saved after the clip, so restore undoes only the translation.
        canvas.save();
        canvas.translate(getScaleMatrixTransX(), getScaleMatrixTransY());
        for (int j = 0; j < getPolyAreaDataList().size(); j++) {
            PolyTriangle polyTriangle = getPolyAreaDataList().get(j);
            if (!polyTriangle.filled) {
                float ax = polyTriangle.vertexA.x * getScaleMatrixScaleX();
                float ay = polyTriangle.vertexA.y * getScaleMatrixScaleY();
                float bx = polyTriangle.vertexB.x * getScaleMatrixScaleX();
                float by = polyTriangle.vertexB.y * getScaleMatrixScaleY();
                float cx = polyTriangle.vertexC.x * getScaleMatrixScaleX();
                float cy = polyTriangle.vertexC.y * getScaleMatrixScaleY();
                this.path.reset();
                this.path.moveTo(ax, ay);
                this.path.lineTo(bx, by);
                this.path.lineTo(cx, cy);
                this.path.close();
                RectF rectF = new RectF();
                this.path.computeBounds(rectF, false);
                // Triangles whose scaled bounds miss visibleRect are skipped.
                if (RectF.intersects(this.visibleRect, rectF)) {
                    // drawLines takes point pairs, so the array holds three segments: A to B, B to
                    // C and A to C.
                    canvas.drawLines(new float[]{ax, ay, bx, by, bx, by, cx, cy, ax, ay, cx, cy}, this.linePaint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setThemeInd(int theme) {
        super.setThemeInd(theme);
        // Theme 2 uses a fixed non-white colour, and every other theme uses white.
        if (themeInd == 2) {
            this.linePaint.setColor(-9474193);
            return;
        }
        this.linePaint.setColor(Color.WHITE);
    }
}
