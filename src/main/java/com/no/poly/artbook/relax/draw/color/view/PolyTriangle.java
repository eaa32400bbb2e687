/*
 * Precomputes a triangle's geometry from three vertices: side lengths, a side-weighted center
 * point, a size value, its bounding box, vertices shifted into that box, and a closed Path in the
 * original coordinates. Public constructors add one color (kind 1) or a gradient with two curve
 * points, colors and positions (kind 2), and flag the fill as dark or light from HSV values.
 * Triangles sort by index.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.NonNull;

public final class PolyTriangle implements Comparable {
    public boolean dark = false;
    public boolean light = false;
    public int color;
    public int[] colors;
    public float[] positions;
    public int index;
    public int stripPosition;
    /**
     * Not the geometric area: the constructor stores the inradius divided by 0.707 and multiplied
     * by 0.75.
     */
    public float area;
    public float width, height;
    public float offset;
    public boolean selected;
    public boolean touched;
    /**
     * 1 for a single color, 2 for a gradient; set only by the public constructors.
     */
    public int kind;
    public boolean filled;
    public float fillAlpha;
    public boolean hidden;
    public Path outline;
    public float previewWidth;
    public float previewHeight;
    private PointF controlA, controlB, controlC;
    private float minX, maxX, minY, maxY;
    public PointF centroid;
    public PointF vertexA;
    public PointF vertexB;
    public PointF vertexC;
    public PointF localVertexA;
    public PointF localVertexB;
    public PointF localVertexC;
    public PointF localCentroid;
    public PointF curvePointA;
    public PointF curvePointB;
    public PointF localCurvePointA;
    public PointF localCurvePointB;

    private float sideAB;
    private float sideBC;
    private float sideCA;

    private PolyTriangle(int index, PointF vertexA, PointF vertexB, PointF vertexC) {
        this.index = index;
        this.vertexA = vertexA;
        this.vertexB = vertexB;
        this.vertexC = vertexC;

        // Sides are needed before computeCentroid and the area step, which both read them.
        sideAB = distance(this.vertexA, this.vertexB);
        sideBC = distance(this.vertexB, this.vertexC);
        sideCA = distance(this.vertexC, this.vertexA);

        centroid = computeCentroid();

        // Heron's formula for the area, scaled by the perimeter
        float halfPerimeter = 0.5f * getPerimeter();
        // Heron's square root gives the area, and times 2 over the perimeter that is the inradius.
        // For a 3-4-5 triangle: s = 6, sqrt(6*3*2*1) = 6, 6*2/12 = 1, then 1/0.707*0.75 ≈ 1.06. If
        // all vertices coincide the perimeter is 0 and the result is NaN.
        area = (float) Math.sqrt((halfPerimeter - sideAB) * halfPerimeter * (halfPerimeter - sideBC) * (halfPerimeter - sideCA)) * 2.0f / getPerimeter() / 0.707f * 0.75f;

        float tempMin = this.vertexA.x;
        if (tempMin > this.vertexB.x) {
            tempMin = this.vertexB.x;
        }
        minX = (tempMin > this.vertexC.x) ? this.vertexC.x : tempMin;

        float tempMax = this.vertexA.x;
        if (tempMax < this.vertexB.x) {
            tempMax = this.vertexB.x;
        }
        maxX = (tempMax < this.vertexC.x) ? this.vertexC.x : tempMax;

        float tempMinY = this.vertexA.y;
        if (tempMinY > this.vertexB.y) {
            tempMinY = this.vertexB.y;
        }
        minY = (tempMinY > this.vertexC.y) ? this.vertexC.y : tempMinY;

        float tempMaxY = this.vertexA.y;
        if (tempMaxY < this.vertexB.y) {
            tempMaxY = this.vertexB.y;
        }
        maxY = (tempMaxY < this.vertexC.y) ? this.vertexC.y : tempMaxY;

        // Bounding box size; e.g. vertices (2,1), (6,1), (4,5) give width 4 and height 4.
        width = maxX - minX;
        height = maxY - minY;

        // Coordinates relative to the bounding box corner (minX, minY), so each lies within
        // 0..width and 0..height; the example above gives (0,0), (4,0), (2,4).
        localVertexA = new PointF(this.vertexA.x - minX, this.vertexA.y - minY);
        localVertexB = new PointF(this.vertexB.x - minX, this.vertexB.y - minY);
        localVertexC = new PointF(this.vertexC.x - minX, this.vertexC.y - minY);
        localCentroid = new PointF(centroid.x - minX, centroid.y - minY);

        float bottomY = Math.max(Math.max(localVertexA.y, localVertexB.y), localVertexC.y);

        offset = width * 0.1f;
        if (localVertexA.y != bottomY) {
            // Shifted left by offset and a third of the way toward bottomY: with width 4, offset
            // 0.4, vertex (0,0) and bottomY 4 give (-0.4, 1.32).
            controlA = new PointF(localVertexA.x - offset, localVertexA.y + 0.33f * (bottomY - localVertexA.y));
        } else {
            controlA = localVertexA;
        }

        if (localVertexB.y != bottomY) {
            controlB = new PointF(localVertexB.x - offset, localVertexB.y + 0.33f * (bottomY - localVertexB.y));
        } else {
            controlB = localVertexB;
        }

        if (localVertexC.y != bottomY) {
            controlC = new PointF(localVertexC.x - offset, localVertexC.y + 0.33f * (bottomY - localVertexC.y));
        } else {
            controlC = localVertexC;
        }

        // Built from the original vertices, not the local ones, so the path sits at the triangle's
        // real position.
        outline = new Path();
        outline.moveTo(this.vertexA.x, this.vertexA.y);
        outline.lineTo(this.vertexB.x, this.vertexB.y);
        outline.lineTo(this.vertexC.x, this.vertexC.y);
        outline.close();
    }

    public PolyTriangle(int index, PointF vertexA, PointF vertexB, PointF vertexC, PointF curvePointA, PointF curvePointB, int[] colors, float[] positions) {
        this(index, vertexA, vertexB, vertexC);
        kind = 2;
        this.curvePointA = curvePointA;
        this.curvePointB = curvePointB;
        this.colors = colors;
        this.positions = positions;

        // Curve points share the vertices' bounding-box origin; a null curve point or colors array
        // throws NullPointerException here.
        localCurvePointA = new PointF(this.curvePointA.x - minX, this.curvePointA.y - minY);
        localCurvePointB = new PointF(this.curvePointB.x - minX, this.curvePointB.y - minY);
        // One dark color is enough to mark the whole triangle dark.
        for (int color : this.colors) {
            dark |= isDark(color);
        }
        int lightCount = 0;
        for (int color : colors) {
            if (isLight(color)) {
                lightCount++;
            }
        }
        // Needs a strict majority: 3 colors need 2 light ones, 4 need 3, and an empty array gives
        // false.
        light = lightCount > this.colors.length / 2;
    }

    public PolyTriangle(int index, PointF vertexA, PointF vertexB, PointF vertexC, int color) {
        this(index, vertexA, vertexB, vertexC);
        kind = 1;

        this.color = color;
        dark = isDark(this.color);
        light = isLight(this.color);
    }

    private static boolean isDark(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // HSV value at or below 0.08 counts as dark, whatever the hue or saturation.
        return hsv[2] <= 0.08f;
    }

    private static boolean isLight(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Very bright and nearly gray: value above 0.9 and saturation below 0.2.
        if (hsv[2] > 0.9f && hsv[1] < 0.2f) {
            return true;
        }

        // Bright with slightly more saturation still counts as light when the hue lies strictly
        // between 30 and 210 degrees.
        if (hsv[2] > 0.9f && hsv[1] < 0.3f && hsv[0] > 30 && hsv[0] < 210) {
            return true;
        }

        if (hsv[2] > 0.9f && hsv[0] > 30 && hsv[0] < 21) {
            return true;
        }

        return false;
    }

    @Override
    public final int compareTo(@NonNull Object another) {
        // Orders triangles by ascending index.
        return (index >= ((PolyTriangle) another).index) ? 1 : -1;
    }

    public final Point getOrigin() {
        return new Point((int) minX, (int) minY);
    }

    public final PointF getCenter() {
        return new PointF((maxX + minX) / 2, (maxY + minY) / 2);
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
    }

    private PointF computeCentroid() {
        float perimeter = getPerimeter();

        // Each vertex is weighted by its opposite side's length and the sum divided by the
        // perimeter, which yields the incenter; for (0,0), (4,0), (0,3) that is (1,1).
        float valX = (vertexA.x * sideBC + vertexB.x * sideCA + vertexC.x * sideAB) / perimeter;
        float valY = (vertexA.y * sideBC + vertexB.y * sideCA + vertexC.y * sideAB) / perimeter;

        return new PointF(valX, valY);
    }

    private float getPerimeter() {
        return sideAB + sideBC + sideCA;
    }
}
