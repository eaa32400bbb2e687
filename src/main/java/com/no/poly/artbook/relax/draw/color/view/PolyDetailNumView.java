/*
 * Draws the number of every unfilled triangle at its centroid, using the translation and scale
 * cached by PolyDefaultView. Text size follows triangle.area times the x scale, triangles whose
 * text box is off screen are skipped, and nothing is drawn while showNumbers is false. The theme
 * picks grey or white text.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.List;

public class PolyDetailNumView extends PolyDefaultView {
    private TextPaint textPaint = new TextPaint();
    private boolean showNumbers;

    public PolyDetailNumView(Context context, AttributeSet attrs)
    {
        this(context, attrs, (byte) 0);
    }

    private PolyDetailNumView(Context context, AttributeSet attrs, byte marker) {
        super(context, attrs, (byte) 0);
        this.textPaint.setTypeface(TypefaceHolder.getTypeface(this.activity));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(Color.WHITE);
        this.showNumbers = SettingsStore.isDisplayNum();
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        canvas.clipRect(0, 0, w, h);
        canvas.save();
        canvas.translate(getScaleMatrixTransX(), getScaleMatrixTransY());

        float scaleX = getScaleMatrixScaleX();
        float scaleY = getScaleMatrixScaleY();
        List<PolyTriangle> polyTriangles = getPolyAreaDataList();
        for (int i = 0; i < polyTriangles.size(); i++) {
            PolyTriangle triangle = polyTriangles.get(i);
            if (!triangle.filled) {
                String text = triangle.index + "";
                float x = triangle.centroid.x * scaleX;
                float y = triangle.centroid.y * scaleY;

                float area = triangle.area * scaleX;
                // The vertical terms cancel to a box from y to y + area, centred on x; with area
                // 40 the box is (x-20, y, x+20, y+40), and the baseline below falls at y + 20.
                RectF rect = new RectF(x - area/2, y + area/2 - area/2, x + area/2, y + area/2 + area/2);

                if (!RectF.intersects(this.visibleRect, rect)) {
                    continue;
                }

                if (this.showNumbers) {
                    // The text size is truncated to whole pixels.
                    this.textPaint.setTextSize((int)area);
                    canvas.drawText(text, x, y + area/2, textPaint);
                }
            }
        }
        canvas.restore();
    }

    public void setThemeInd(int themeType)
    {
        super.setThemeInd(themeType);
        if (this.themeInd == 2)
        {
            this.textPaint.setColor(0xff6f6f6f);
            return;
        }
        this.textPaint.setColor(Color.WHITE);
    }

    /**
     * Does not invalidate, so the caller must trigger a redraw to show the change.
     */
    public void setIsDisplayNum(boolean isDraw)
    {
        this.showNumbers = isDraw;
    }
}
