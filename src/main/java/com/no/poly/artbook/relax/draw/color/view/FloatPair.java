/*
 * Holds an immutable pair of float width and height values, with IDENTITY as the 1 by 1 pair.
 * Equality and hashing use only the two floats, while widthKey keeps a rounded integer copy of the
 * width.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class FloatPair {
    public static final FloatPair IDENTITY = new FloatPair(1.0f, 1.0f);
    public final float width;
    public final float height;
    public final int widthKey;

    public FloatPair(float width, float height) {
        this.width = width;
        this.height = height;
        // Width in thousandths, rounded to the nearest integer: a width of 1.25 gives 1250.
        this.widthKey = Math.round(width * 1000.0f);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FloatPair floatPair = (FloatPair) obj;
        return this.width == floatPair.width && this.height == floatPair.height;
    }

    @Override
    public final int hashCode() {
        return (Float.floatToRawIntBits(this.width) + 527) * 31 + Float.floatToRawIntBits(this.height);
    }
}
