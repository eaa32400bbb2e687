package com.no.poly.artbook.relax.draw.color.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;
import com.no.poly.artbook.relax.draw.color.view.PolyPreviewView;
import com.no.poly.artbook.relax.draw.color.view.ResourceFile;

import java.util.List;

/**
 * The main grid of picture previews; the activity's span lookup gives paired pictures half a row
 * and single ("local") ones a whole row. A tap opens the picture.
 */
public class RecyclerMainAdapter extends RecyclerPolyAdapter {
    private final RecyclerView recyclerView;

    public RecyclerMainAdapter(RecyclerView recyclerView, List<ResourceFile> data) {
        super(R.layout.recycler_item_main, data);
        this.recyclerView = recyclerView;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(view.getContext(), PolyActivity.class);
                intent.putExtra("FILE_NAME", getItem(position).filePath);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResourceFile item) {
        PolyPreviewView preview = holder.getView(R.id.poly_preview);
        preview.setTag(item.filePath);
        preview.setup(this, recyclerView, item.filePath);
    }

    /** Drops the cached preview of the picture and redraws its cell with the saved progress. */
    public void updateItem(String filePath) {
        List<ResourceFile> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).filePath.equals(filePath)) {
                MyApp.bitmapCache.remove(filePath);
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }
}
