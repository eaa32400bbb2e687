package com.no.poly.artbook.relax.draw.color.aty;

import com.no.poly.artbook.relax.draw.color.view.PolyTriangle;
import com.no.poly.artbook.relax.draw.color.view.Touchable;

final class DragDoneCallback implements Runnable {
    final PolyActivity activity;
    final Touchable.TouchState touchState;

    DragDoneCallback(PolyActivity activity, Touchable.TouchState touchState) {
        this.activity = activity;
        this.touchState = touchState;
    }

    @Override
    public final void run() {
        // The tag must be a PolyTriangle; any other tag throws ClassCastException when this runs.
        this.activity.onPieceFilled(((PolyTriangle)this.touchState.tag).index);
    }
}
