/*
 * Draws one triangle tile from the activity's project as a floating view in the drag layer, scaled
 * by baseSize and, while blinking, grown toward the tile's preview size. The constructor looks up
 * the tile, sets the drag region to the given width and height, and measures the view at once.
 * onMeasure derives paddingX and paddingY. onDraw uses them to place the triangle, and
 * updatePosition subtracts them when translating the view to follow a touch point. setBlinkPercent
 * drives the growth, the shift toward the select-view margins, the text size and the stripe, and
 * invalidates on each call.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.view.View;

import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;

/**
 * Floating view that draws a dragged triangle tile, optionally with its number,
 * and a white highlight stripe while blinking.
 */
public final class DragShadowView extends View {
    /**
     * These public offsets are subtracted from the touch point in updatePosition, together with
     * offsetX/offsetY and the paddings.
     */
    public float dragOffsetY;
    public float dragOffsetX;

    /**
     * Static, so every instance starts from the same value; the constructor copies it into
     * initialScale and into the view's scaleX and scaleY.
     */
    private static float defaultScale = 1f;

    private float initialScale = 1f;

    private RectF dragRegion = null;

    private float offsetX = 0f;
    private float offsetY = 0f;

    private Point dragVisualizeOffset = null;

    private boolean dragEnabled = false;

    private float tilt = 0f;
    private float pivotScale = 1f;
    private float blinkScale = 1f;
    /**
     * At 0 the triangle sits at the padding origin and no stripe is drawn; at 1 it sits at the
     * select-view margins and the number is drawn at selectViewTextSize.
     */
    private float blinkPercent;
    private boolean drawText = true;

    public float paddingX;
    public float paddingY;
    private float baseSize;
    private PolyTriangle tile;
    public DragLayer dragLayer;
    private PolyArtProject tileSet;
    public float width;
    public float height;

    private Paint fillPaint, strokePaint, textPaint, clipPaint, blendPaint;
    private float selectViewTextSize;

    private float selectViewMarginL;
    private float selectViewMarginT;

    private Bitmap crossFadeBitmap;

    Path clipPath = new Path();
    Path shadowPath = new Path();
    public DragShadowView(PolyActivity activity, int tileNum, float width, float height, float baseSize) {
        super(activity);
        tileSet = activity.polyData;
        // tileNum counts from 1, so tileNum 1 reads entry 0.
        tile = tileSet.triangles.get(tileNum-1);
        this.width = width;
        this.height = height;
        this.baseSize = baseSize;
        setDragRegion(new RectF(0, 0, this.width, this.height));
        this.dragLayer = activity.dragLayer;

        initialScale = defaultScale;
        setScaleX(defaultScale);
        setScaleY(defaultScale);

        // An UNSPECIFIED measure runs onMeasure now, so the paddings exist before updatePosition
        // uses them; selectViewMarginL is still 0 at this point, so they come from the tile size
        // alone.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);

        fillPaint = new Paint();
        fillPaint.setStrokeWidth(1);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);

        blendPaint = new Paint();
        blendPaint.setAntiAlias(true);
        blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        blendPaint.setAlpha(128);
        blendPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setTypeface(TypefaceHolder.getTypeface(getContext()));
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
    }

    public final void setSelectViewTextSize(float selectViewTextSize) {
        this.selectViewTextSize = selectViewTextSize;
    }

    public final void setSelectViewMarginL(float selectViewMarginL) {
        this.selectViewMarginL = selectViewMarginL;
    }

    public final void setSelectViewMarginT(float selectViewMarginT) {
        this.selectViewMarginT = selectViewMarginT;
    }

    public final float getSelectViewMarginT() {
        return this.selectViewMarginT;
    }

    /**
     * blinkScale runs linearly from 1 at percent 0 to tile.previewWidth / width at percent 1, so width
     * must be nonzero. Example: width 100, scaleX 150 and percent 0.5 give 1.25.
     */
    public final void setBlinkPercent(float percent) {
        this.blinkPercent = percent;

        float sizeDifferenceFromNewShape = tile.previewWidth - width;
        blinkScale = sizeDifferenceFromNewShape / width * percent + 1;
        invalidate();
    }

    @Override
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 100, previewWidth 150, margin 0 gives bufferWidth 150, paddingX about
        // 19.74 and width 189.47; paddingY is then about 24.93, based on the padded width rather
        // than the height.
        float buffer = this.width >= tile.previewWidth ? this.width: tile.previewWidth;
        float bufferWidth = buffer + selectViewMarginL * 2f;
        // padding on each side is 30/114 of the size, split in half
        paddingX = bufferWidth * 30f / 114f / 2f;
        buffer = bufferWidth + paddingX * 2f;
        float bufferHeight = this.height >= tile.previewHeight ? this.height : tile.previewHeight;
        paddingY = 30f * buffer / 114f / 2f;
        // The content height is at least paddingY, so a tiny tile still gets room.
        bufferHeight = bufferHeight <= paddingY ? paddingY : bufferHeight;
        setMeasuredDimension((int) buffer, (int) (bufferHeight + paddingY * 2f));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The clip is set before save, so restore does not undo it.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.save();

        float factor = baseSize * blinkScale;
        // renderX moves linearly from paddingX to selectViewMarginL as blinkPercent rises; with
        // paddingX 20, margin 10 and percent 0.5 it is 15.
        float renderX = selectViewMarginL*blinkPercent + paddingX*(1f - blinkPercent);
        float renderY = selectViewMarginT + paddingY*(1f - blinkPercent);

        PointF local_pointA = tile.localVertexA;
        PointF local_pointB = tile.localVertexB;
        PointF local_pointC = tile.localVertexC;

        float ax = local_pointA.x * factor + renderX;
        float ay = local_pointA.y * factor + renderY;
        float bx = local_pointB.x * factor + renderX;
        float by = local_pointB.y * factor + renderY;
        float cx = local_pointC.x * factor + renderX;
        float cy = local_pointC.y * factor + renderY;

        shadowPath.reset();
        shadowPath.moveTo(ax, ay);
        shadowPath.lineTo(bx, by);
        shadowPath.lineTo(cx, cy);
        shadowPath.close();

        // kind 1: solid color, kind 2: linear gradient
        if (tile.kind == 1) {
            fillPaint.setShader(null);
            fillPaint.setColor(tile.color);
        } else if (tile.kind == 2) {
            LinearGradient shader = new LinearGradient(tile.localCurvePointA.x * factor + renderX,
                    tile.localCurvePointA.y * factor + renderY,
                    tile.localCurvePointB.x * factor + renderX,
                    tile.localCurvePointB.y * factor + renderY, tile.colors, tile.positions, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
        }
        canvas.drawPath(shadowPath, fillPaint);
        // Dark tiles get a one-pixel white outline over the fill.
        if (tile.dark) {
            canvas.drawPath(shadowPath, strokePaint);
        }
        if(SettingsStore.isDisplayNum()) {
            String renderText = tile.index + "";
            float textX = tile.localCentroid.x * factor + renderX;
            float textY = tile.localCentroid.y * factor + renderY;
            // The size moves from area*baseSize toward selectViewTextSize. With area 20, baseSize
            // 1, target 40 and percent 0.5 it is 20 * (20/20*0.5 + 1) = 30.
            float textHeight = tile.area * baseSize;
            textHeight = textHeight * ((selectViewTextSize - textHeight) / textHeight * blinkPercent + 1f);
            // drawText treats y as the baseline, so shifting down by half the size roughly centres
            // the number on the centroid.
            textY += textHeight / 2f;
            if(drawText) {
                // The size is truncated to a whole number before use.
                textPaint.setTextSize((int) textHeight);
                if(tile.light) {
                    textPaint.setColor(Color.BLACK);
                } else {
                    textPaint.setColor(Color.WHITE);
                }
                canvas.drawText(renderText, textX, textY, textPaint);
            }
        }

        // Near zero the stripe is skipped, and restore still balances the earlier save.
        if (blinkPercent < .001f) {
            canvas.restore();
            return;
        }

        // slanted white stripe sweeping across the tile, clipped to the triangle
        float delta_width = tile.width * baseSize * blinkScale;
        float delta_height = tile.height * baseSize * blinkScale;
        float pasteOffsetX = delta_width * blinkPercent;
        clipPath.reset();
        clipPath.moveTo(70 + pasteOffsetX + renderX, renderY);
        clipPath.lineTo(30 + pasteOffsetX + renderX, renderY);
        clipPath.lineTo(pasteOffsetX + renderX, delta_height + renderY);
        clipPath.lineTo(pasteOffsetX + 40 + renderX, delta_height + renderY);
        clipPath.close();

        clipPaint.setColor(Color.WHITE);
        // Only the part of the stripe inside the triangle survives the intersection.
        clipPath.op(shadowPath, Path.Op.INTERSECT);
        canvas.drawPath(clipPath, clipPaint);
        canvas.restore();
    }

    public final void resetOffsets() {
        // requestLayout asks for a new measure and layout after the offsets change.
        offsetY = offsetX = 0;
        requestLayout();
    }

    public final void detachFromLayer() {
        // A second call finds no parent and does nothing.
        if (getParent() != null) dragLayer.removeView(this);
    }

    public final void updatePosition(float currentX, float currentY) {
        // Example: currentX 300, offsetX 0, dragOffsetX 40 and paddingX 20 give translationX 240,
        // which keeps the padded drawing under the finger.
        setTranslationX(currentX - offsetX - dragOffsetX - paddingX);
        setTranslationY(currentY - offsetY - dragOffsetY - paddingY);
    }

    public final void setDragVisualizeOffset(Point dragVisualizeOffset) {
        this.dragVisualizeOffset = dragVisualizeOffset;
    }

    public final float getInitialScale() {
        return initialScale;
    }

    public final Point getDragVisualizeOffset() {
        return dragVisualizeOffset;
    }

    /**
     * The constructor starts this at 0, 0, width, height; the getters below read its fields
     * directly.
     */
    public final void setDragRegion(RectF region) {
        dragRegion = region;
    }

    public final RectF getDragRegion() {
        return dragRegion;
    }

    public final float getDragRegionLeft() {
        return dragRegion.left;
    }

    public final float getDragRegionTop() {
        return dragRegion.top;
    }

    public final float getDragRegionWidth() {
        return dragRegion.width();
    }

    public final float getDragRegionHeight() {
        return dragRegion.height();
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setCrossFadeBitmap(Bitmap bmp) {
        this.crossFadeBitmap = bmp;
    }

    public final void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }
}
