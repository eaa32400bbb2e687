/*
 * Puts 5 dp of space on each side of every list cell, and exposes that spacing to layout code.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PolySelectItemDecoration extends RecyclerView.ItemDecoration {
    @Override public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        rect.left = rect.right = DisplayUtils.dpToPx(view.getContext(), 5.0f);
    }

    public static int getDoubleSpacing(Context context) {
        // Two neighbouring cells each add 5 dp, so 10 dp separates them.
        return getSpacing(context) * 2;
    }

    public static int getSpacing(Context context) {
        return DisplayUtils.dpToPx(context, 5.0f);
    }
}
