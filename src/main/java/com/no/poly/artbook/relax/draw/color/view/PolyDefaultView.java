/*
 * Base view for the polygon picture layers: it holds the PolyArtProject and a Matrix for zoom and
 * pan, and caches that matrix's translation and scale for subclasses' onDraw. translateMatrix and
 * scaleMatrix post a change, then clampMatrix shifts the picture back inside limits set by
 * polyHelper's offsets. Each of these paths ends in updateBounds, which refreshes the cache and
 * visibleRect, the screen rectangle in the translated coordinates subclasses draw in. The context
 * must be a PolyActivity, and setPolyHelper must run before drawing or any matrix setup.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;

import java.util.ArrayList;

public class PolyDefaultView extends AppCompatImageView {
    public int themeInd;

    /**
     * Exposed through getDrawMatrix; code that changes it directly must call updateBounds, or the
     * cached values and visibleRect go stale.
     */
    public Matrix drawMatrix;
    public PolyArtProject polyHelper;
    public PolyActivity activity;
    /**
     * Screen rectangle in canvas coordinates after translating by the matrix translation, used by
     * subclasses to cull off-screen triangles.
     */
    public RectF visibleRect;
    /**
     * Screen-sized bounds set by initMatrix or restoreSavedPosition and passed to clampMatrix, so
     * one of those must run before translating or scaling.
     */
    public RectF viewRect;
    private float transX,transY,scaleX,scaleY;

    public PolyDefaultView(Context context, AttributeSet attrs)
    {
        this(context, attrs, (byte) 0);
    }

    public PolyDefaultView(Context context, AttributeSet attrs, byte marker)
    {
        super(context, attrs, 0);
        // The cast fails with ClassCastException unless the context is a PolyActivity.
        this.activity = ((PolyActivity) context);
        this.drawMatrix = new Matrix();
        this.visibleRect = new RectF();
    }


    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }


    public Matrix getDrawMatrix()
    {
        return this.drawMatrix;
    }


    /**
     * Reads the matrix directly rather than the cached scaleX.
     */
    public float getFinalScale()
    {
        return getMatrixScaleX(this.drawMatrix);
    }

    public ArrayList<PolyTriangle> getPolyAreaDataList()
    {
        return this.polyHelper.triangles;
    }

    public void setPolyHelper(PolyArtProject polyHelper)
    {
        this.polyHelper = polyHelper;
    }

    public final void initMatrix()
    {
        drawMatrix.reset();
        // Starts from the identity, then applies the project's zoomLevel with no translation.
        viewRect = new RectF(0, 0, DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()));

        drawMatrix.postScale(polyHelper.zoomLevel, polyHelper.zoomLevel);
        drawMatrix.postTranslate(0, 0);
        updateBounds();
    }

    public void restoreSavedPosition()
    {
        drawMatrix.reset();
        viewRect = new RectF(0, 0, DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()));

        drawMatrix.postScale(getSavePositionScale(), getSavePositionScale());

        drawMatrix.postTranslate(getSavePositionTransX(), 0);
        updateBounds();
    }

    /**
     * Only for art taller than wide: keeps zoomLevel when the space left below the picture (screen
     * height minus the select_h dimension, action bar and scaled height) exceeds the
     * diffHShareAndEditBottomView dimension d, otherwise returns (scaledHeight - d) / scaledHeight
     * so the picture gives up d of its height.
     */
    public float getSavePositionScale()
    {
        if (this.polyHelper.scaledHeight > this.polyHelper.scaledWidth)
        {
            int h = DisplayUtils.getScreenHeight(getContext());
            Resources res = getContext().getResources();

            float spaceBelow = (h - res.getDimensionPixelSize(R.dimen.select_h)
                    - this.polyHelper.getActionBarHeight()
                    - this.polyHelper.scaledHeight);
            if (spaceBelow > this.activity.getResources().getDimensionPixelSize(R.dimen.diffHShareAndEditBottomView))
            {
                return this.polyHelper.zoomLevel;
            }
            return (this.polyHelper.scaledHeight
                    - this.activity.getResources().getDimensionPixelSize(R.dimen.diffHShareAndEditBottomView))
                    / this.polyHelper.scaledHeight;
        }
        return this.polyHelper.zoomLevel;
    }

    public float getSavePositionTransX()
    {
        if (this.polyHelper.scaledHeight > this.polyHelper.scaledWidth)
        {
            float scale = getSavePositionScale();
            int w = DisplayUtils.getScreenWidth(getContext());
            int bitmapW = DisplayUtils.getScreenWidth(getContext());
            // Both widths are the screen width, so this centres the scaled screen horizontally: at
            // 1080 px and scale 0.8 it gives (1080 - 864) / 2 = 108.
            float translateX = (w - bitmapW * scale)/2;
            return translateX;
        }
        return 0.0f;
    }

    public final void translateMatrix(float x, float y)
    {
        drawMatrix.postTranslate(x, y);
        clampMatrix(getContext(), drawMatrix, viewRect);
    }

    public final void scaleMatrix(float scale, float pivotX, float pivotY)
    {
        drawMatrix.postScale(scale, scale, pivotX, pivotY);
        clampMatrix(getContext(), this.drawMatrix, this.viewRect);
    }

    /**
     * mapRect puts the screen rectangle into drawn coordinates. The right edge must stay at least
     * offsetX * (1 + scale) from the left, and the left edge at least that far inside
     * bounds.right; with offsetX 20 and scale 2, a right edge at 40 gives dx = 20. The left check
     * runs second, so it wins when both apply.
     */
    public final void clampMatrix(Context context, Matrix matrix, RectF bounds)
    {
        RectF drawRect = mapBounds(context, matrix);
        float limit = this.polyHelper.offsetX + this.polyHelper.offsetX * getMatrixScaleX(matrix);
        float dx = 0.0F;
        float dy = 0.0F;
        float topLimit;
        if (drawRect.right < limit)
        {
            dx = limit - drawRect.right;
        }
        limit = bounds.right - this.polyHelper.offsetX - this.polyHelper.offsetX * getMatrixScaleX(matrix);
        if (drawRect.left > limit)
        {
            dx = limit - drawRect.left;
        }
        // limit is the drawn picture's bottom, top plus (offsetY + polyHeight * scale) times
        // scaleY; the margin m is the smaller of offsetY and 2 * offsetX, and the bottom may not
        // rise above m.
        limit = drawRect.top + (this.polyHelper.offsetY + this.polyHelper.polyHeight * this.polyHelper.scale) * getMatrixScaleY(matrix);
        if (this.polyHelper.offsetY > this.polyHelper.offsetX * 2.0F) {
            topLimit = this.polyHelper.offsetX * 2.0F;
        } else {
            topLimit = this.polyHelper.offsetY;
        }
        if (limit < topLimit) {
            dy = topLimit - limit;
        }
        // The top edge may not fall below bounds.bottom minus m * (1 + scaleY); this check runs
        // last, so it wins over the one above.
        if (this.polyHelper.offsetY > this.polyHelper.offsetX * 2.0F) {
            limit = bounds.bottom - this.polyHelper.offsetX * 2.0F - this.polyHelper.offsetX * 2.0F * getMatrixScaleY(matrix);
        } else {
            limit = bounds.bottom - this.polyHelper.offsetY - this.polyHelper.offsetY * getMatrixScaleY(matrix);
        }
        if (drawRect.top > limit) {
            dy = limit - drawRect.top;
        }
        matrix.postTranslate(dx, dy);
        // Keeps the cached transforms in step with the matrix after the corrective shift.
        updateBounds();
    }

    /**
     * visibleRect ignores scale because subclasses multiply vertices by the cached scale
     * themselves and only translate the canvas.
     */
    public final void updateBounds() {
        this.visibleRect.set(0 - getMatrixTransX(drawMatrix),
                0 - getMatrixTransY(drawMatrix),
                DisplayUtils.getScreenWidth(this.activity) - getMatrixTransX(drawMatrix),
                DisplayUtils.getScreenHeight(this.activity) - getMatrixTransY(drawMatrix));

        transX = getMatrixTransX(drawMatrix);
        transY = getMatrixTransY(drawMatrix);
        scaleX = getMatrixScaleX(drawMatrix);
        scaleY = getMatrixScaleY(drawMatrix);
    }
    /**
     * Matrix.getValues puts translateX at 2, translateY at 5, scaleX at 0 and scaleY at 4.
     */
    private static float getMatrixTransX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[2];
    }
    private static float getMatrixTransY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[5];
    }
    private static float getMatrixScaleX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[0];
    }
    private static float getMatrixScaleY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[4];
    }
    /**
     * Maps the full screen rectangle through the matrix, giving where the drawn area lands.
     */
    private static RectF mapBounds(Context context, Matrix matrix) {
        RectF rectF = new RectF();
        rectF.set(0, 0, DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
        matrix.mapRect(rectF);
        return rectF;

    }

    public float getScaleMatrixTransX() {
        return transX;
    }
    public float getScaleMatrixTransY() {
        return transY;
    }
    public float getScaleMatrixScaleX() {
        return scaleX;
    }
    public float getScaleMatrixScaleY() {
        return scaleY;
    }
    public void setThemeInd(int themeInd)
    {
        this.themeInd = themeInd;
    }
}
