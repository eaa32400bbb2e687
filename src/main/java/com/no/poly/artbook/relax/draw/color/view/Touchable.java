/*
 * Item that TouchHandler hit-tests and offers touches: it supplies its bounds and offset, accepts
 * or refuses the shared TouchState, is tapped on release and is reset when the finger leaves.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.RectF;

public interface Touchable {
    void reset();

    boolean onTouchDown(TouchState touchState);

    void onTap(TouchState touchState);

    void getBounds(RectF bounds);

    void getOffset(float[] array);

    void setTouchState(TouchState touchState);

    /**
     * Mutable state shared across one gesture; TouchHandler rewrites x and y with item-local
     * coordinates on each hit.
     */
    public static final class TouchState {
        public boolean handled = false;
        public float x = -1.0F;
        public float y = -1.0F;
        public float startX = -1.0F;
        public float startY = -1.0F;
        public DragShadowView dragger = null;
        public Object tag = null;
        public boolean finished = false;
        public boolean canceled = false;
        public TouchResultListener listener = null;
        public Runnable callback = null;
    }
}
