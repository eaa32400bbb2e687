package com.no.poly.artbook.relax.draw.color.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hlgame.no.poly.R;

import java.util.List;

/**
 * The category names of the category popup.
 */
public class RecyclerCategoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecyclerCategoryAdapter(List<String> data) {
        super(R.layout.recycler_item_category_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_category, item);
    }
}
