package com.no.poly.artbook.relax.draw.color.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.view.KeyValuePair;
import com.no.poly.artbook.relax.draw.color.view.PolyBitmapResult;
import com.no.poly.artbook.relax.draw.color.view.PolyPreviewView;
import com.no.poly.artbook.relax.draw.color.view.ResourceFile;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The works grid: one preview per saved work with its progress. When a preview has loaded, its
 * progress is posted as "updatePolyProgress" if it differs from the item's.
 */
public class RecyclerWorkAdapter extends BaseQuickAdapter<ResourceFile, BaseViewHolder> {

    /** The same list as getData(). */
    public List<ResourceFile> mData;
    private final RecyclerView recyclerView;

    public RecyclerWorkAdapter(RecyclerView recyclerView, List<ResourceFile> data) {
        super(R.layout.recycler_item_work, data);
        this.recyclerView = recyclerView;
        this.mData = getData();
    }

    @Override
    protected void convert(BaseViewHolder holder, ResourceFile item) {
        holder.setText(R.id.tv_progress, item.total > 0 ? item.progress * 100 / item.total + "%" : "");
        PolyPreviewView preview = holder.getView(R.id.polyLineView);
        preview.setTag(item.filePath);
        preview.setDataLoadedListener(new PolyPreviewView.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(String key, PolyBitmapResult result) {
                // Posting unchanged values would rebind the cell, which reports again: no end.
                int position = findPosition(key);
                if (position != -1 && (mData.get(position).progress != result.progress || mData.get(position).total != result.total)) {
                    EventBus.getDefault().post(new KeyValuePair("updatePolyProgress", result));
                }
            }
        });
        preview.setup(null, recyclerView, item.filePath);
    }

    /**
     * Index of the work with this path in the data, or -1.
     */
    public int findPosition(String path) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).filePath.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Drops the cached preview of the work with this path and redraws its cell, if it is listed.
     */
    public void updateData(String path) {
        int position = findPosition(path);
        if (position != -1) {
            MyApp.bitmapCache.remove(path);
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }
}
