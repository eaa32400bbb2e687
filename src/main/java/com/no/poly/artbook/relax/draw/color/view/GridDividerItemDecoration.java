/*
 * Computes per-cell offsets for a RecyclerView laid out by a GridLayoutManager. Horizontal insets
 * share the spacing across the spans so that every cell gets nearly the same total inset. The
 * first row gets topPadding above it and every other row gets verticalSpacing above it. Only the
 * last row gets space below, bottomPadding. A view with no adapter position, or under another
 * layout manager, keeps the offsets it was given.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid: vertical spacing between rows, extra room above the first row and below
 * the last one, horizontal spacing between cells and, with includeEdge, at the outer sides.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpacing;
    private final int topPadding;
    private final int horizontalSpacing;
    private final int bottomPadding;
    private final boolean includeEdge;

    public GridDividerItemDecoration(int verticalSpacing, int topPadding, int horizontalSpacing,
                                     int bottomPadding, boolean includeEdge) {
        this.verticalSpacing = verticalSpacing;
        this.topPadding = topPadding;
        this.horizontalSpacing = horizontalSpacing;
        this.bottomPadding = bottomPadding;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = manager.getSpanCount();
        int spanIndex = params.getSpanIndex();
        int spanEnd = spanIndex + params.getSpanSize();
        if (includeEdge) {
            // Example with spacing 12 and 3 spans: span 0 gets left 12 and right 4, span 1 gets 8
            // and 8, and span 2 gets 4 and 12. Each cell has 16 in all, and each gap between
            // neighbours is 4 + 8 = 12. The division truncates, so a spacing that does not divide
            // by spanCount can leave totals a pixel apart.
            outRect.left = horizontalSpacing - spanIndex * horizontalSpacing / spanCount;
            outRect.right = spanEnd * horizontalSpacing / spanCount;
        } else {
            // With the same numbers and no edge, span 0 gets 0 and 8, span 1 gets 4 and 4, and
            // span 2 gets 8 and 0. That makes 8 per cell, 12 between cells and none at the outer
            // sides.
            outRect.left = spanIndex * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - spanEnd * horizontalSpacing / spanCount;
        }
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        int row = lookup.getSpanGroupIndex(position, spanCount);
        // The group index of the adapter's last item marks the last row. Rows between the first
        // and the last have no bottom inset, because the next row's top inset already supplies
        // verticalSpacing.
        int lastRow = lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);
        outRect.top = row == 0 ? topPadding : verticalSpacing;
        outRect.bottom = row == lastRow ? bottomPadding : 0;
    }
}
