/*
 * Receives the touch state and whether an item accepted it.
 */
package com.no.poly.artbook.relax.draw.color.view;

public interface TouchResultListener {
    void onTouchResult(Touchable.TouchState touchState, boolean isHandled);
}
