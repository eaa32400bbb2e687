/*
 * Plays a one-off light wave across the artwork. Anchor dots glow in order of distance from the
 * project centre, and triangles not yet filled get a faint tint in the same order. prepareData
 * builds the sorted lists, alpha arrays and paints once, and must run before the first draw.
 * BlinkUpdateListener then writes the alphas each frame and invalidates, and BlinkEndListener
 * hides the view when the wave ends.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.hlgame.no.poly.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolyLightBlinkView extends PolyDefaultView {


    /**
     * Anchor points with their distance to the centre, nearest first; position i is also the index
     * into pointAlphas.
     */
    List<Map.Entry<PointF, Float>> sortedPoints;
    /**
     * Keys are 1-based triangle indexes from the project's colour list, nearest first; position i
     * is also the index into areaAlphas.
     */
    List<Map.Entry<Integer, Float>> sortedAreas;

    int[] pointAlphas;
    private Paint pointPaint;
    int[] areaAlphas;
    private Bitmap blurBitmap;
    private Paint areaPaint;
    private Path areaPath;

    /**
     * Static default, replaced in the constructor by the dimension read from resources and shared
     * by all instances.
     */
    private static int dotSize = 120;

    public PolyLightBlinkView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, (byte) 0);
    }

    private PolyLightBlinkView(Context context, AttributeSet attributeSet, byte b) {
        super(context, attributeSet, (byte) 0);

        dotSize = activity.getResources().getDimensionPixelSize(R.dimen.lightdot);

        blurBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.blurdot);

        areaPath = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = this.getWidth();
        int measuredHeight = this.getHeight();
        canvas.clipRect(0, 0, measuredWidth, measuredHeight);
        canvas.save();
        canvas.translate(getScaleMatrixTransX(), getScaleMatrixTransY());

        for (int i = 0; i < this.sortedPoints.size(); i++) {
            float pointX = this.sortedPoints.get(i).getKey().x * getScaleMatrixScaleX();
            float pointY = this.sortedPoints.get(i).getKey().y * getScaleMatrixScaleY();

            // Bounds of the blur bitmap centred on the point, used to skip dots that lie outside
            // visibleRect.
            RectF testRect = new RectF(pointX - (float) this.blurBitmap.getWidth() / 2f,
                    pointY - (float) this.blurBitmap.getHeight() / 2f,
                    pointX + (float) this.blurBitmap.getWidth() / 2f,
                    pointY + (float) this.blurBitmap.getHeight() / 2f);

            if (RectF.intersects(this.visibleRect, testRect)) {
                this.pointPaint.setAlpha(this.pointAlphas[i]);
                canvas.drawBitmap(this.blurBitmap, pointX - ((float) this.blurBitmap.getWidth() / 2f), pointY - ((float) this.blurBitmap.getHeight() / 2f), this.pointPaint);
                // The glow bitmap and the solid dot share pointPaint, so both fade with the same
                // alpha.
                canvas.drawCircle(pointX, pointY, dotSize / 2f, this.pointPaint);
            }
        }
        // Areas are drawn after the dots, so their tint lies on top of them.
        drawAreas(canvas);

        canvas.restore();
    }


    private void drawAreas(Canvas canvas) {
        for (int i = 0; i < this.sortedAreas.size(); i++) {
            // Area keys are 1-based, so key 1 reads the first triangle in the list.
            PolyTriangle polyAreaData = this.getPolyAreaDataList().get(this.sortedAreas.get(i).getKey().intValue() - 1);
            // Triangles that are already filled get no tint, yet i still lines up with areaAlphas.
            if (!polyAreaData.filled) {
                float pointAx = polyAreaData.vertexA.x * getScaleMatrixScaleX();
                float pointAy = polyAreaData.vertexA.y * getScaleMatrixScaleY();
                float pointBx = polyAreaData.vertexB.x * getScaleMatrixScaleX();
                float pointBy = polyAreaData.vertexB.y * getScaleMatrixScaleY();
                float pointCx = polyAreaData.vertexC.x * getScaleMatrixScaleX();
                float pointCy = polyAreaData.vertexC.y * getScaleMatrixScaleY();
                // One Path is reused for every triangle and is reset first, so no earlier triangle
                // remains in it.
                this.areaPath.reset();
                this.areaPath.moveTo(pointAx, pointAy);
                this.areaPath.lineTo(pointBx, pointBy);
                this.areaPath.lineTo(pointCx, pointCy);
                this.areaPath.close();
                RectF rectF = new RectF();
                this.areaPath.computeBounds(rectF, false);
                if (RectF.intersects(this.visibleRect, rectF)) {
                    this.areaPaint.setAlpha(this.areaAlphas[i]);
                    canvas.drawPath(this.areaPath, this.areaPaint);
                }
            }
        }
    }

    /**
     * Fills each list only while it is null, so repeated calls keep the first result; the centre
     * is read from polyHelper, which must already be set.
     */
    public final void prepareData() {
        PointF center = polyHelper.center;
        if (this.sortedPoints == null) {
            ArrayList<PointF> anchorPoints = polyHelper.anchorPoints;
            // Keyed by point, so equal anchor points collapse into one entry; points at equal
            // distances keep the map's iteration order, which is unspecified.
            HashMap<PointF, Float> pointDistances = new HashMap<>();
            for (int i = 0; i < anchorPoints.size(); i++) {
                pointDistances.put(anchorPoints.get(i), Float.valueOf(PolyTriangle
                        .distance(anchorPoints.get(i), center)));
            }
            this.sortedPoints = new ArrayList<>(pointDistances.entrySet());
            Collections.sort(this.sortedPoints, new Comparator<Map.Entry<PointF, Float>>() {
                @Override
                public final int compare(Map.Entry<PointF, Float> entry, Map.Entry<PointF, Float> entry2) {
                    return entry.getValue().compareTo(entry2.getValue());
                }
            });
            // Sized from the sorted list so each entry has one alpha slot, and every slot is 0
            // until the first update.
            this.pointAlphas = new int[this.sortedPoints.size()];
            this.pointPaint = new Paint();
            if (SettingsStore.getTheme() == 2) {
                // -9474193 is 0xFF6F6F6F, the same grey that PolyLastAnimView uses for theme 2.
                this.pointPaint.setColor(-9474193);
            } else {
                this.pointPaint.setColor(Color.WHITE);
            }
            this.pointPaint.setAntiAlias(true);
        }
        if (this.sortedAreas == null) {
            ArrayList<Integer> colorIndexes = polyHelper.colorIndexes;
            HashMap<Integer, Float> areaDistances = new HashMap<>();
            for (int i = 0; i < colorIndexes.size(); i++) {
                // Indexes past the end of the triangle list are left out, so sortedAreas may be
                // shorter than colorIndexes; repeated indexes collapse into one key.
                if (colorIndexes.get(i).intValue() - 1 < getPolyAreaDataList().size()) {
                    areaDistances.put(colorIndexes.get(i), Float.valueOf(PolyTriangle
                            .distance(this.getPolyAreaDataList().get(colorIndexes.get(i).intValue() - 1).getCenter(), center)));
                }
            }
            this.sortedAreas = new ArrayList<>(areaDistances.entrySet());
            Collections.sort(this.sortedAreas, new Comparator<Map.Entry<Integer, Float>>() {
                @Override
                public final int compare(Map.Entry<Integer, Float> entry, Map.Entry<Integer, Float> entry2) {
                    return entry.getValue().compareTo(entry2.getValue());
                }
            });
            this.areaAlphas = new int[this.sortedAreas.size()];
            this.areaPaint = new Paint();
            if (SettingsStore.getTheme() == 2) {
                this.areaPaint.setColor(-9474193);
            } else {
                // The paint's alpha is replaced from areaAlphas on every draw, so only the colour
                // part of this value shows.
                this.areaPaint.setColor(587202559);
            }
            this.areaPaint.setAntiAlias(true);
        }
    }
}
