/*
 * Lets the list's scrolling be switched off in both directions through scrollEnabled; when it is
 * true, the usual orientation rules apply.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SelectPolyLinearLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;

    public SelectPolyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return this.scrollEnabled && super.canScrollHorizontally();
    }
}
