package com.no.poly.artbook.relax.draw.color.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press effect for buttons: the view shrinks to the given scale while pressed. Returns false, so
 * the view still gets the event and its click listener fires.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    private final float pressedScale;

    public ButtonTouchListener() {
        this(0.9f);
    }

    public ButtonTouchListener(float pressedScale) {
        this.pressedScale = pressedScale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setScaleX(pressedScale);
                v.setScaleY(pressedScale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setScaleX(1f);
                v.setScaleY(1f);
                break;
        }
        return false;
    }
}
