package com.facebook.ads.internal.view.g;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.no.poly.artbook.relax.draw.color.view.ItemPresenter;
import com.no.poly.artbook.relax.draw.color.view.ItemView;
import com.no.poly.artbook.relax.draw.color.view.ItemViewHolder;

import java.util.List;

/**
 * Binds a list of strings into ItemView rows. The list is read on each bind and is not copied
 * here.
 */
public class ItemAdapter extends RecyclerView.Adapter {
    // item texts
    private final List<String> items;
    // horizontal margin; the first and last items get four times this on their outer side
    private final int margin;

    public ItemAdapter(List<String> items, int margin) {
        this.items = items;
        this.margin = margin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView itemView = new ItemView(parent.getContext());
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder item = (ItemViewHolder) holder;
        String itemText = this.items.get(position);
        // Fresh params are set on every bind, so a recycled view never keeps the edge margins of its
        // earlier position.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outer edges get four times the margin. With margin=8, the first item has 32 left and 8 right.
        // A single item is both first and last, so it gets 32 on both sides.
        layoutParams.setMargins(position == 0 ? this.margin * 4 : this.margin, 0, position >= getItemCount() - 1 ? this.margin * 4 : this.margin, 0);
        item.view.setLayoutParams(layoutParams);
        ItemPresenter presenter = new ItemPresenter(item.view.content);
        presenter.reset();
        presenter.bind(itemText);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
