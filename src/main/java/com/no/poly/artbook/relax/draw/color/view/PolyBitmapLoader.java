/*
 * Renders the polygon project for a key into a bitmap of a set size and stores it in the app's
 * bitmap cache. buildBitmap loads the project, fits it centered, and draws each triangle as a
 * filled face if completed, otherwise as a white outline with a faint fill for triangles in the
 * color set. The paints and path belong to the loader and are reused for every triangle; the
 * callback is told only after caching.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;

import com.no.poly.artbook.relax.draw.color.MyApp;

public final class PolyBitmapLoader implements Task {
    public BitmapCallback callback;
    private Context context;
    /**
     * Multiplies the fitted size; 1 fills the limiting side, smaller values leave a margin.
     */
    private float scale;
    private int width;
    private int height;
    private String key;
    private Paint outlinePaint;
    private Paint highlightPaint;
    private Paint facePaint;
    private Path path;

    public interface BitmapCallback {
        void onBitmapReady(String key);
    }

    public PolyBitmapLoader(Context context, String key, int width, int height, float scale) {
        this.context = context;
        this.key = key;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.outlinePaint = new Paint();
        this.outlinePaint.setColor(Color.WHITE);
        this.outlinePaint.setStrokeWidth(1.0f);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setAntiAlias(true);
        this.highlightPaint = new Paint();
        this.highlightPaint.setColor(Color.parseColor("#22FFFFFF"));
        this.highlightPaint.setStrokeWidth(1.0f);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setAntiAlias(true);
        this.facePaint = new Paint();
        this.facePaint.setStrokeWidth(1.0f);
        this.facePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.facePaint.setAntiAlias(true);
        this.path = new Path();
    }

    @Override
    public final void execute() {
        // A null result, from bad arguments or any failure while loading or drawing, leaves the
        // cache untouched and skips the callback.
        PolyBitmapResult result = buildBitmap();
        if (result != null) {
            MyApp.bitmapCache.put(this.key, result);
            if (this.callback != null) {
                this.callback.onBitmapReady(this.key);
            }
        }
    }

    private PolyBitmapResult buildBitmap() {
        // An empty key or a non-positive size returns null before any loading; createBitmap would
        // also reject a zero size.
        if (TextUtils.isEmpty(this.key) || this.width <= 0 || this.height <= 0) {
            return null;
        }
        try {
            PolyArtProject data = new PolyArtProject(this.context, this.key);
            // Fit scale is the smaller axis ratio times scale, and leftover space is split evenly.
            // For a 400 by 200 bitmap, a 200 by 200 project and scale 0.9: ratios 1.8 and 0.9,
            // drawScale 0.9, drawn size 180, start x (400-180)/2 = 110, start y (200-180)/2 = 10.
            float scaleRateX = this.width / data.polyWidth * this.scale;
            float scaleRateY = this.height / data.polyHeight * this.scale;
            float drawScale = Math.min(scaleRateX, scaleRateY);
            float drawStartX = this.width - (data.polyWidth * drawScale);
            drawStartX /= 2.0f;
            float drawStartY = this.height - (data.polyHeight * drawScale);
            drawStartY /= 2.0f;
            Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.translate(drawStartX, drawStartY);
            float drawOffsetX = data.offsetX;
            float drawOffsetY = data.offsetY;
            float drawOriginScale = data.scale;
            for (int index = 0; index < data.triangles.size(); index++) {
                PolyTriangle triangle = data.triangles.get(index);
                // Each vertex is shifted by the project offset and divided by its stored scale to
                // return to project units, then multiplied by drawScale; the canvas translation
                // adds the centering.
                float x1 = ((triangle.vertexA.x - drawOffsetX) / drawOriginScale) * drawScale;
                float y1 = ((triangle.vertexA.y - drawOffsetY) / drawOriginScale) * drawScale;
                float x2 = ((triangle.vertexB.x - drawOffsetX) / drawOriginScale) * drawScale;
                float y2 = ((triangle.vertexB.y - drawOffsetY) / drawOriginScale) * drawScale;
                float x3 = ((triangle.vertexC.x - drawOffsetX) / drawOriginScale) * drawScale;
                float y3 = ((triangle.vertexC.y - drawOffsetY) / drawOriginScale) * drawScale;
                // Resetting the shared path keeps earlier triangles from being drawn again.
                this.path.reset();
                this.path.moveTo(x1, y1);
                this.path.lineTo(x2, y2);
                this.path.lineTo(x3, y3);
                this.path.close();
                // Completion uses the zero-based index while the color set is checked with index +
                // 1; a completed triangle gets only its face, no highlight.
                boolean isCompleted = data.completedIndexes.contains(Integer.valueOf(index));
                if (data.colorIndexes.contains(Integer.valueOf(index + 1)) && !isCompleted) {
                    canvas.drawPath(this.path, this.highlightPaint);
                }
                if (isCompleted) {
                    LinearGradient gradient;
                    // Clearing the shader stops an earlier gradient from carrying over onto a
                    // solid fill. Kind 2 uses a clamped gradient between two curve points mapped
                    // like the vertices.
                    this.facePaint.setShader(null);
                    if (triangle.kind == 1) {
                        this.facePaint.setColor(triangle.color);
                    } else if (triangle.kind == 2) {
                        float x1g = ((triangle.curvePointA.x - drawOffsetX) / drawOriginScale) * drawScale;
                        float y1g = ((triangle.curvePointA.y - drawOffsetY) / drawOriginScale) * drawScale;
                        float x2g = ((triangle.curvePointB.x - drawOffsetX) / drawOriginScale) * drawScale;
                        float y2g = ((triangle.curvePointB.y - drawOffsetY) / drawOriginScale) * drawScale;
                        gradient = new LinearGradient(x1g, y1g, x2g, y2g, triangle.colors, triangle.positions, Shader.TileMode.CLAMP);
                        this.facePaint.setShader(gradient);
                    }
                    canvas.drawPath(this.path, this.facePaint);
                } else {
                    canvas.drawPath(this.path, this.outlinePaint);
                }
            }
            canvas.restore();
            canvas.setBitmap(null);
            // The result carries the completed and total triangle counts with the bitmap.
            return new PolyBitmapResult(this.key, bitmap, data.completedIndexes.size(), data.triangles.size());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
