/*
 * Feeds a list of unfilled triangles to a RecyclerView of PolySelectView cells. Each bind sizes
 * the cell from the view's computed canvas size, records the item's position on the triangle, and
 * attaches a touch listener that reports an upward swipe to swipeListener. replaceAreas loads a
 * new list, and removeAt drops one entry while keeping the stored positions in step with the list.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class PolyRvAdapter extends RecyclerView.Adapter {
    public ArrayList<PolyTriangle> areas = new ArrayList<>();
    private PolyActivity activity;
    private int pendingIndex = 0;
    /**
     * Must be set before a swipe reaches a cell, since the touch listener calls it without a null
     * check.
     */
    public OnSwipeUpListener swipeListener;

    public interface OnSwipeUpListener {
        void onSwipeUp(View view, PolyTriangle area);
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {
        PolySelectView selectView;

        SelectViewHolder(View view) {
            super(view);
            this.selectView = view.findViewById(R.id.polySelectView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_poly_select, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        SelectViewHolder holder = (SelectViewHolder) viewHolder;
        // The listener built below captures this triangle, and each rebind replaces the listener.
        final PolyTriangle area = this.areas.get(position);
        holder.selectView.setActivity(activity);
        holder.selectView.setAreaData(area);
        PolySelectView selectView = holder.selectView;
        // The number setting is reread on every bind, so a changed setting reaches cells as they
        // are rebound; the suffix keeps the cached bitmaps for the two modes apart.
        selectView.showNumbers = SettingsStore.isDisplayNum();
        selectView.numberSuffix = selectView.showNumbers ? "_with_num" : "_no_num";
        // stripPosition stores the item's adapter position. removeAt shifts it for the items after a
        // removal.
        this.areas.get(position).stripPosition = position;
        holder.selectView.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;

            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Raw screen coordinates keep the deltas independent of where the cell itself
                // sits.
                float x = motionEvent.getRawX();
                float y = motionEvent.getRawY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.startX = x;
                        this.startY = y;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float xMove = x - this.startX;
                        float yMove = y - this.startY;
                        // an upward swipe hands the area to the listener
                        if (Math.abs(yMove) <= 8.0f || Math.abs(yMove) <= Math.abs(xMove) || yMove >= 0.0f) {
                            return true;
                        }
                        PolyRvAdapter.this.swipeListener.onSwipeUp(view, area);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Must follow setAreaData, which computes the canvas size and bottom margin read here.
        int width = (int) holder.selectView.getCanvasWidth();
        int height = (int) holder.selectView.getCanvasHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // Cells sit on the bottom edge, lifted by the computed bottom margin.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.bottomMargin = holder.selectView.getBottomMargin();
        holder.selectView.setLayoutParams(layoutParams);
    }

    public PolyRvAdapter(PolyActivity polyActivity) {
        this.activity = polyActivity;
    }

    @Override
    public int getItemCount() {
        return this.areas.size();
    }

    /**
     * Removes the item and decrements stripPosition on every later item. For example, removing position 2
     * of 5 turns the stored positions 3 and 4 into 2 and 3.
     */
    public final void removeAt(int i) {
        this.areas.remove(i);
        notifyItemRemoved(i);
        while (i < this.areas.size()) {
            this.areas.get(i).stripPosition--;
            i++;
        }
    }

    /**
     * Keeps only entries whose filled flag is false, in their given order; stripPosition is set
     * later, on bind.
     */
    public final void replaceAreas(ArrayList<PolyTriangle> arrayList) {
        this.areas.clear();
        Iterator<PolyTriangle> it = arrayList.iterator();
        while (it.hasNext()) {
            PolyTriangle next = it.next();
            if (!next.filled) {
                this.areas.add(next);
            }
        }
    }
}
