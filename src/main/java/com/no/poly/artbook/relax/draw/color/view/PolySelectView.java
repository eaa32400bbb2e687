/*
 * Draws one triangle as a thumbnail cell. setAreaData picks a scale that fits the triangle within
 * bounded sizes, then derives the cell size, inner margins, text size and bottom margin, and
 * writes the scaled size back onto the triangle. onDraw renders the triangle, with its optional
 * outline and number, into a bitmap once. It stores that bitmap in the activity's bitmap cache,
 * keyed by file path, triangle index and number suffix, then draws it. setActivity and setAreaData
 * must both run before the first draw.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;

public class PolySelectView extends AppCompatImageView {
    private PolyTriangle areaData;
    private PolyActivity activity;
    private float marginLeft = 0;
    private float marginTop = 0;
    private Paint bitmapPaint = new Paint();
    private Paint strokePaint;
    private Paint fillPaint = new Paint();
    private Paint screenPaint;
    private Paint textPaint;
    private float textSize;
    private float scale;
    private Path path;

    private float dataWidth;
    private float dataHeight;

    private float scaledWidth;
    private float scaledHeight;

    private float canvasWidth;
    private float canvasHeight;
    private float minWidth;
    private float minHeight;

    /**
     * Half of 30 dp, for example 15 px at a density where 1 dp is 1 px.
     */
    private float horizontalPadding;
    private float verticalPadding;

    private float bottomMargin;

    public PolySelectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeWidth(1.0f);
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(1.0f);
        this.screenPaint = new Paint();
        this.screenPaint.setAntiAlias(true);
        this.screenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        this.textPaint = new TextPaint();
        this.textPaint.setTypeface(TypefaceHolder.getTypeface(getContext()));
        this.textPaint.setFakeBoldText(true);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.minWidth = DisplayUtils.dpToPx(getContext(), 0.0f);
        this.minHeight = DisplayUtils.dpToPx(getContext(), 60.0f);
        this.horizontalPadding = DisplayUtils.dpToPx(getContext(), 30.0f) / 2;
        this.verticalPadding = DisplayUtils.dpToPx(getContext(), 30.0f) / 2;
        this.path = new Path();
        this.showNumbers = SettingsStore.isDisplayNum();
        this.numberSuffix = this.showNumbers ? "_with_num" : "_no_num";
    }

    /**
     * Set here and again by PolyRvAdapter on every bind; numberSuffix follows showNumbers and is
     * part of the bitmap cache key.
     */
    boolean showNumbers;
    String numberSuffix;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.save();
        // The key joins the file path, the triangle index and the suffix, so a thumbnail with
        // numbers and one without are cached separately.
        if (this.activity.bitmapCache.get(this.activity.filePath + this.areaData.index + this.numberSuffix) == null) {
            // Rendered once at the view's current size in the 4444 format, which stores 16 bits
            // per pixel.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            Canvas bitmapCanvas = new Canvas(bitmap);
            PointF vertexA = this.areaData.localVertexA;
            PointF vertexB = this.areaData.localVertexB;
            PointF vertexC = this.areaData.localVertexC;
            // Local vertex coordinates are scaled and then shifted by the margins, which places
            // the triangle inside the padded cell.
            float ax = (vertexA.x * this.scale) + this.marginLeft;
            float ay = (vertexA.y * this.scale) + this.marginTop;
            float bx = (vertexB.x * this.scale) + this.marginLeft;
            float by = (vertexB.y * this.scale) + this.marginTop;
            float cx = (vertexC.x * this.scale) + this.marginLeft;
            float cy = (vertexC.y * this.scale) + this.marginTop;
            this.path.reset();
            this.path.moveTo(ax, ay);
            this.path.lineTo(bx, by);
            this.path.lineTo(cx, cy);
            this.path.close();
            // Kind 1 fills with the single colour; kind 2 fills with a linear gradient that runs
            // between the two scaled curve points and is clamped at its ends.
            if (this.areaData.kind == 1) {
                this.fillPaint.setShader(null);
                this.fillPaint.setColor(this.areaData.color);
            } else if (this.areaData.kind == 2) {
                LinearGradient linearGradient = new LinearGradient((this.areaData.localCurvePointA.x * this.scale) + this.marginLeft, (this.areaData.localCurvePointA.y * this.scale) + this.marginTop, (this.areaData.localCurvePointB.x * this.scale) + this.marginLeft, (this.areaData.localCurvePointB.y * this.scale) + this.marginTop, this.areaData.colors, this.areaData.positions, Shader.TileMode.CLAMP);
                this.fillPaint.setShader(linearGradient);
            }
            bitmapCanvas.drawPath(this.path, this.fillPaint);
            // Dark triangles also get a 1 px white outline.
            if (this.areaData.dark) {
                bitmapCanvas.drawPath(this.path, this.strokePaint);
            }
            if (this.showNumbers) {
                float textX = (this.areaData.localCentroid.x * this.scale) + this.marginLeft;
                // The paint's alignment centres the number horizontally on the centroid, and its
                // baseline is lowered by half the text size so the text sits roughly centred
                // vertically.
                float textY = ((this.areaData.localCentroid.y * this.scale) + (this.textSize / 2.0f)) + this.marginTop;
                this.textPaint.setTextSize((int) this.textSize);
                if (this.areaData.light) {
                    this.textPaint.setColor(Color.BLACK);
                } else {
                    this.textPaint.setColor(Color.WHITE);
                }
                bitmapCanvas.drawText(this.areaData.index + "", textX, textY, this.textPaint);
            }
            // Detaches the bitmap from the drawing canvas before the bitmap is cached.
            bitmapCanvas.setBitmap(null);
            this.activity.bitmapCache.put(this.activity.filePath + this.areaData.index + this.numberSuffix, bitmap);
        }
        canvas.drawBitmap(this.activity.bitmapCache.get(this.activity.filePath + this.areaData.index + this.numberSuffix), 0, 0, this.bitmapPaint);
        canvas.restore();
    }

    public void setAreaData(PolyTriangle polyAreaData) {
        this.scale = 1;
        this.areaData = polyAreaData;
        this.dataWidth = this.areaData.width;
        this.dataHeight = this.areaData.height;
        // The shorter side is first scaled to 100 dp. The scale is then reduced if the width would
        // pass 200 dp or, failing that, if the height would pass 160 dp, and it is finally halved.
        // At 1 px per dp, a 50 by 20 triangle gets 100 / 20 = 5; its width of 250 exceeds 200, so
        // the scale becomes 200 / 50 = 4, and halving gives 2, a 100 by 40 preview.
        if (this.dataWidth > this.dataHeight) {
            this.scale = DisplayUtils.dpToPx(getContext(), 100.0f) / this.dataHeight;
        } else {
            this.scale = DisplayUtils.dpToPx(getContext(), 100.0f) / this.dataWidth;
        }
        if (this.dataWidth * this.scale > DisplayUtils.dpToPx(getContext(), 200.0f)) {
            this.scale = DisplayUtils.dpToPx(getContext(), 200.0f) / this.dataWidth;
        } else if (this.dataHeight * this.scale > DisplayUtils.dpToPx(getContext(), 160.0f)) {
            this.scale = DisplayUtils.dpToPx(getContext(), 160.0f) / this.dataHeight;
        }
        this.scale /= 2.0f;
        // The text size grows with the triangle's area field and the chosen scale.
        this.textSize = polyAreaData.area * this.scale;
        float centroidY = (this.areaData.localCentroid.y * this.scale) + (this.textSize / 2.0f);
        // The gap from the number's baseline down to the scaled bottom edge is topped up to 65 dp.
        // The margin is capped so that margin plus baseline stays within 160 dp, and it never goes
        // below zero. With a scaled height of 40 and a baseline at 25, the gap of 15 gives a
        // margin of 50.
        if ((this.dataHeight * this.scale) - centroidY < DisplayUtils.dpToPx(getContext(), 65.0f)) {
            this.bottomMargin = DisplayUtils.dpToPx(getContext(), 65.0f) - ((this.dataHeight * this.scale) - centroidY);
            if (this.bottomMargin + centroidY > DisplayUtils.dpToPx(getContext(), 160.0f)) {
                this.bottomMargin = DisplayUtils.dpToPx(getContext(), 160.0f) - centroidY;
            }
            if (this.bottomMargin < 0.0f) {
                this.bottomMargin = 0.0f;
            }
        } else {
            this.bottomMargin = 0.0f;
        }
        this.scaledWidth = this.dataWidth * this.scale;
        float offset = this.areaData.offset * this.scale;
        // In the usual branch, the cell is the scaled width plus the horizontal padding plus the
        // scaled offset, and drawing starts half the padding past the offset.
        if (this.scaledWidth < this.minWidth) {
            this.canvasWidth = this.minWidth + this.horizontalPadding + offset;
            this.marginLeft = offset + ((this.minWidth + this.horizontalPadding) - this.scaledWidth) / 2.0f;
        } else {
            this.canvasWidth = this.scaledWidth + this.horizontalPadding + offset;
            this.marginLeft = offset + this.horizontalPadding / 2.0f;
        }
        polyAreaData.previewWidth = this.scaledWidth;
        this.scaledHeight = this.dataHeight * this.scale;
        // Short shapes are centred in a cell of at least 60 dp plus padding: at 1 px per dp, a 40
        // px tall shape gets a 75 px cell and a top margin of (75 - 40) / 2 = 17.5.
        if (this.scaledHeight < this.minHeight) {
            this.canvasHeight = this.minHeight + this.verticalPadding;
            this.marginTop = ((this.minHeight + this.verticalPadding) - this.scaledHeight) / 2.0f;
        } else {
            this.canvasHeight = this.scaledHeight + this.verticalPadding;
            this.marginTop = this.verticalPadding / 2.0f;
        }
        polyAreaData.previewHeight = this.scaledHeight;
    }

    float getCanvasWidth() {
        return this.canvasWidth;
    }

    float getCanvasHeight() {
        return this.canvasHeight;
    }

    int getBottomMargin() {
        return (int) this.bottomMargin;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public float getMarginL() {
        return this.marginLeft;
    }

    public float getMarginT() {
        return this.marginTop;
    }

    public void setActivity(PolyActivity polyActivity) {
        this.activity = polyActivity;
    }
}
