package com.no.poly.artbook.relax.draw.color.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.no.poly.artbook.relax.draw.color.view.ResourceFile;

import java.util.List;

/**
 * A list of pictures whose cells show previews. selectedFileName is a picture whose preview is
 * awaited; the list is refreshed once it arrives.
 */
public abstract class RecyclerPolyAdapter extends BaseQuickAdapter<ResourceFile, BaseViewHolder> {
    public static String selectedFileName;

    public RecyclerPolyAdapter(int layoutResId, List<ResourceFile> data) {
        super(layoutResId, data);
    }
}
