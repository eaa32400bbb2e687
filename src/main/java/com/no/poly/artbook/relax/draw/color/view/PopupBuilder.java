package com.no.poly.artbook.relax.draw.color.view;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Settings of a {@link CategoryPopupWindow}: size, colours, arrow and the list it shows.
 */
public final class PopupBuilder {
    static final int STYLE_BELOW = 12;

    final Activity activity;
    int width;
    int height;
    int arrowSize;
    float arrowOffsetRatio = 0.5f;
    ShapeDrawable arrowDrawable;
    boolean dimBackground;
    int style = STYLE_BELOW;
    int backgroundColor;
    float cornerRadius;
    int animationStyle;
    int alignment;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    public PopupBuilder(Activity activity) {
        this.activity = activity;
    }

    public PopupBuilder width(int width) {
        this.width = width;
        return this;
    }

    /** The popup is as high as its list, up to the room below the anchor. */
    public PopupBuilder wrapHeight() {
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    public PopupBuilder backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** The popup is a dialog: it takes focus, and a tap outside reaches it. */
    public PopupBuilder focusable() {
        return this;
    }

    public PopupBuilder outsideTouchable() {
        return this;
    }

    public PopupBuilder showBelow() {
        this.style = STYLE_BELOW;
        return this;
    }

    /** Rounds the card's corners by a default radius; {@link #cornerRadius} sets another. */
    public PopupBuilder roundCorners() {
        this.cornerRadius = DisplayUtils.dpToPx(activity, 4);
        return this;
    }

    public PopupBuilder cornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public PopupBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public PopupBuilder adapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public CategoryPopupWindow build() {
        return CategoryPopupWindow.create(activity, this);
    }
}
