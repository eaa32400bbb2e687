/*
 * Shows the saved drawing works in a two-column grid and lets the user open, restart or delete
 * each one through pop-up dialogs. onCreate binds the views, fills a RecyclerWorkAdapter from
 * DrawWorkStore.loadAll(), and wires an item click that builds a preview dialog whose buttons
 * either launch PolyActivity with the "FILE_NAME" extra or open a second confirm dialog. Restart
 * and delete change DrawWorkStore and then post a KeyValuePair keyed "updatePolyData" on the
 * default EventBus. The activity registers on that bus at the end of onCreate and unregisters in
 * onDestroy, and its two subscribers both receive every KeyValuePair and filter by key to refresh
 * one grid item.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hlgame.no.poly.R;
import com.garvotix.myapplication.BaseActivity;
import com.no.poly.artbook.relax.draw.color.adapter.RecyclerWorkAdapter;
import com.no.poly.artbook.relax.draw.color.view.ButtonTouchListener;
import com.no.poly.artbook.relax.draw.color.view.CustomDialog;
import com.no.poly.artbook.relax.draw.color.view.DisplayUtils;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkProperty;
import com.no.poly.artbook.relax.draw.color.view.DrawWorkStore;
import com.no.poly.artbook.relax.draw.color.view.GridDividerItemDecoration;
import com.no.poly.artbook.relax.draw.color.view.KeyValuePair;
import com.no.poly.artbook.relax.draw.color.view.PolyBitmapResult;
import com.no.poly.artbook.relax.draw.color.view.PolyPreviewView;
import com.no.poly.artbook.relax.draw.color.view.ResourceFile;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;
import com.no.poly.artbook.relax.draw.color.view.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

public class WorkActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through WorkActivity_ViewBinding, so it is null
     * before that call, and unbind sets it back to null.
     */
    @BindView(R.id.rv_work)
    RecyclerView mRvWork;

    public WorkActivity() {
        super(0);
    }

    /**
     * Reached through WorkActivity_ViewBinding's debouncing click listener on the back image, and
     * finish() removes this screen from the back stack.
     */
    @OnClick(R.id.iv_back)
    void back() {
        SoundManager.SingletonHolder.getInstance().playSound(5, true);
        finish();
    }

    /**
     * Set in onCreate before the EventBus registration, so the item click handlers and both
     * subscribers below always see it non-null.
     */
    RecyclerWorkAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        // Must follow setContentView, because binding looks up rv_work and iv_back in the inflated
        // layout and fails if they are not there yet.
        ButterKnife.bind(this);
        StatusBarUtils.applyTopPadding(this, findViewById(R.id.lyTop));

        mRvWork.setLayoutManager(new GridLayoutManager(this, 2));
        // The inline assignment stores the adapter in the field while attaching it, so the click
        // listener below can read WorkActivity.this.adapter.
        mRvWork.setAdapter(adapter = new RecyclerWorkAdapter(mRvWork, DrawWorkStore.loadAll()));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                SoundManager.SingletonHolder.getInstance().playSound(5, true);
                final ResourceFile item = WorkActivity.this.adapter.getData().get(position);
                // Items without a file path open nothing, since every action below needs the path
                // for the preview, the store lookup and the PolyActivity extra.
                if (item == null || TextUtils.isEmpty(item.filePath))
                    return;
                final WorkActivity activity = WorkActivity.this;
                // Inflated with a null parent because the view is placed in the dialog's window
                // rather than in this activity's hierarchy.
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_work_show, null);
                final CustomDialog dialog = new CustomDialog.Builder(activity)
                        .setView(dialogView)
                        .show();

                final PolyPreviewView polyLineView = dialogView.findViewById(R.id.polyLineView);
                polyLineView.setScale(0.8f);
                polyLineView.setTag(item.filePath);
                polyLineView.setup(null, dialogView, item.filePath);

                // Exactly one of share and edit is shown depending on this flag, and both launch
                // the same PolyActivity with the same file path.
                boolean isComplete = item.isComplete();

                ButtonTouchListener buttonTouchListener = new ButtonTouchListener();
                ImageView iv_share = dialogView.findViewById(R.id.iv_share);
                iv_share.setVisibility(isComplete ? View.VISIBLE : View.GONE);
                iv_share.setOnTouchListener(buttonTouchListener);
                iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.SingletonHolder.getInstance().playSound(5, true);
                        // The preview dialog is dismissed before the next activity starts, so it
                        // does not stay open on this screen behind it.
                        dialog.dismiss();
                        Intent intent = new Intent(activity, PolyActivity.class);
                        intent.putExtra("FILE_NAME", item.filePath);
                        activity.startActivity(intent);
                    }
                });

                ImageView iv_edit = dialogView.findViewById(R.id.iv_edit);
                iv_edit.setVisibility(isComplete ? View.GONE : View.VISIBLE);
                iv_edit.setOnTouchListener(buttonTouchListener);
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.SingletonHolder.getInstance().playSound(5, true);
                        dialog.dismiss();
                        Intent intent = new Intent(activity, PolyActivity.class);
                        intent.putExtra("FILE_NAME", item.filePath);
                        activity.startActivity(intent);
                    }
                });

                // Restart and delete are always visible, and each closes the preview and opens a
                // second dialog from dialog_work_confirm that differs only in texts, colors and
                // the confirm action.
                ImageView iv_restart = dialogView.findViewById(R.id.iv_restart);
                iv_restart.setOnTouchListener(buttonTouchListener);
                iv_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.SingletonHolder.getInstance().playSound(5, true);
                        dialog.dismiss();
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_work_confirm, null);
                        final CustomDialog customDialog = new CustomDialog.Builder(activity)
                                .setView(dialogView)
                                .show();

                        TextView tv_title = dialogView.findViewById(R.id.tv_title);
                        tv_title.setText(R.string.dialog_title_restart);
                        tv_title.setTextColor(Color.parseColor("#1C9CF6"));

                        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
                        tv_msg.setText(R.string.dialog_msg_restart);

                        ButtonTouchListener buttonTouchListener = new ButtonTouchListener();
                        TextView tv_ok = dialogView.findViewById(R.id.tv_operate);
                        tv_ok.setText(R.string.restart);
                        tv_ok.setOnTouchListener(buttonTouchListener);
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SoundManager.SingletonHolder.getInstance().playSound(5, true);
                                customDialog.dismiss();
                                // Restart saves an empty list: writeValueAsString(new
                                // ArrayList<>()) yields "[]", stored in a new DrawWorkProperty
                                // with the item's path and the "reseted" marker.
                                ObjectMapper objectMapper = new ObjectMapper();
                                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                try {
                                    String result = objectMapper.writeValueAsString(new ArrayList<>());
                                    DrawWorkStore.save(new DrawWorkProperty(result, item.filePath, "reseted"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The adapter is asked to refresh this path through updatePolyData
                                // before PolyActivity opens the same file.
                                EventBus.getDefault().post(new KeyValuePair("updatePolyData", item.filePath));
                                Intent intent = new Intent(activity, PolyActivity.class);
                                intent.putExtra("FILE_NAME", item.filePath);
                                activity.startActivity(intent);
                            }
                        });
                        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
                        tv_cancel.setTextColor(Color.parseColor("#35C4FF"));
                        tv_cancel.setOnTouchListener(buttonTouchListener);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SoundManager.SingletonHolder.getInstance().playSound(5, true);
                                customDialog.dismiss();
                            }
                        });

                        Window dialogWindow = customDialog.getWindow();
                        dialogWindow.setBackgroundDrawable(null);
                        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                        // The width is a fixed fraction of the screen width, so on a 1080 px wide
                        // screen (int) (1080 * 0.8666667F) gives 936 px.
                        layoutParams.width = (int) (DisplayUtils.getScreenWidth(activity) * 0.8666667F);
                        dialogWindow.setAttributes(layoutParams);
                    }
                });

                ImageView iv_delete = dialogView.findViewById(R.id.iv_delete);
                iv_delete.setOnTouchListener(buttonTouchListener);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.SingletonHolder.getInstance().playSound(5, true);
                        dialog.dismiss();

                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_work_confirm, null);
                        final CustomDialog customDialog = new CustomDialog.Builder(activity)
                                .setView(dialogView)
                                .show();

                        TextView tv_title = dialogView.findViewById(R.id.tv_title);
                        tv_title.setText(R.string.dialog_title_delete);
                        tv_title.setTextColor(Color.parseColor("#3DD3E5"));

                        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
                        tv_msg.setText(R.string.dialog_msg_delete);

                        ButtonTouchListener buttonTouchListener = new ButtonTouchListener();
                        TextView tv_ok = dialogView.findViewById(R.id.tv_operate);
                        tv_ok.setText(R.string.delete);
                        tv_ok.setOnTouchListener(buttonTouchListener);
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SoundManager.SingletonHolder.getInstance().playSound(5, true);
                                customDialog.dismiss();
                                // The store record may be absent, and then only the grid item is
                                // removed.
                                DrawWorkProperty drawWorkProperty = DrawWorkStore.findByPath(item.filePath);
                                if (drawWorkProperty != null) {
                                    DrawWorkStore.delete(drawWorkProperty);
                                }
                                // Posted on the main thread to a MAIN-mode subscriber, so
                                // updatePolyData runs synchronously here, before the removal
                                // below.
                                EventBus.getDefault().post(new KeyValuePair("updatePolyData", item.filePath));
                                RecyclerWorkAdapter adapter = WorkActivity.this.adapter;

                                if (TextUtils.isEmpty(item.filePath)) {
                                    return;
                                }
                                // A result of -1 is taken as the path not being in the list, and
                                // then nothing is removed.
                                final int position = adapter.findPosition(item.filePath);
                                if (position != -1) {
                                    adapter.mData.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    // Rebinds the items that moved up. For example, removing index
                                    // 2 from 6 items leaves 5, so the range starts at 2 with count
                                    // 3, covering positions 2 to 4.
                                    adapter.notifyItemRangeChanged(position, adapter.mData.size() - position);
                                }
                            }
                        });
                        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
                        tv_cancel.setTextColor(Color.parseColor("#3DD5E7"));
                        tv_cancel.setOnTouchListener(buttonTouchListener);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SoundManager.SingletonHolder.getInstance().playSound(5, true);
                                customDialog.dismiss();
                            }
                        });

                        Window dialogWindow = customDialog.getWindow();
                        dialogWindow.setBackgroundDrawable(null);
                        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                        layoutParams.width = (int) (DisplayUtils.getScreenWidth(activity) * 0.8666667F);
                        dialogWindow.setAttributes(layoutParams);
                    }
                });

                ImageView iv_close = dialogView.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.SingletonHolder.getInstance().playSound(5, true);
                        dialog.dismiss();
                    }
                });

                Window dialogWindow = dialog.getWindow();
                // The background is cleared and the width set after show(), so they apply to the
                // dialog's own window.
                dialogWindow.setBackgroundDrawable(null);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.width = (int) (DisplayUtils.getScreenWidth(activity) * 0.8666667F);
                dialogWindow.setAttributes(layoutParams);
            }
        });

        // Set after the listener so the grid shows this layout when DrawWorkStore.loadAll() yields
        // no items.
        adapter.setEmptyView(R.layout.layout_empty_work);

        // Sizes are given in dp and converted with DisplayUtils.dpToPx for this screen before
        // being passed to GridDividerItemDecoration.
        final int topPadding = DisplayUtils.dpToPx(this, 88);
        final int bottomPadding = DisplayUtils.dpToPx(this, 20);
        final int spacing = DisplayUtils.dpToPx(this, 5);
        GridDividerItemDecoration divider = new GridDividerItemDecoration(
                spacing,
                topPadding,
                spacing,
                bottomPadding, true);
        mRvWork.addItemDecoration(divider);
        // Registered last, after the adapter exists, so any delivered event finds it set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, and without it the default bus keeps a
        // reference to this destroyed activity and keeps calling its subscribers.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus matches subscribers by parameter type, so this method and updatePolyProgress both
     * get every KeyValuePair post and check the key first. The key must be non-null, and for this
     * key the value must be a String path, or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePolyData(KeyValuePair keyValuePair) {
        if (keyValuePair.key.equals("updatePolyData")) {
            String filePath = (String) keyValuePair.value;
            adapter.updateData(filePath);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePolyProgress(KeyValuePair keyValuePair) {
        // For this key the value must be a PolyBitmapResult, or the cast below throws.
        if (keyValuePair.key.equals("updatePolyProgress")) {
            PolyBitmapResult polyBitmapResult = (PolyBitmapResult) keyValuePair.value;
            int position = adapter.findPosition(polyBitmapResult.path);
            if (position != -1) {
                ResourceFile resourceFile = adapter.mData.get(position);
                // Copies progress and total into the held model so the rebind below draws the new
                // values.
                resourceFile.progress = polyBitmapResult.progress;
                resourceFile.total = polyBitmapResult.total;
                // findPosition indexes mData, but adapter positions count header views first, so
                // with one header data index 3 is notified as position 4.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        }
    }
}
