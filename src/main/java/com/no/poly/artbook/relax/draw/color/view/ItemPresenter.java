/*
 * Writes text into the TextView it was given; reset sets null so that a reused view shows nothing
 * until the next bind.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.widget.TextView;

/**
 * Puts a string into an ItemView's content.
 */
public class ItemPresenter {
    private final TextView content;

    public ItemPresenter(TextView content) {
        this.content = content;
    }

    public void reset() {
        content.setText(null);
    }

    public void bind(String text) {
        content.setText(text);
    }
}
