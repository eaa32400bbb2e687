/*
 * A FrameLayout built in code around one TextView that is centred, fills the height and wraps its
 * width; callers reach the TextView through the public content field.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A row that shows one string in its content TextView.
 */
public class ItemView extends FrameLayout {
    public final TextView content;

    public ItemView(Context context) {
        super(context);
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
