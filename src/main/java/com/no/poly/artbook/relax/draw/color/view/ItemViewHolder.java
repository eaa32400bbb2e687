/*
 * Keeps the ItemView under its own type, so binding code can reach its content without casting
 * itemView.
 */
package com.no.poly.artbook.relax.draw.color.view;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemView view;

    public ItemViewHolder(ItemView view) {
        super(view);
        this.view = view;
    }
}
