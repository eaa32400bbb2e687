/*
 * Binds MainActivity's views and clicks: the constructor finds each required view in source,
 * stores the label, background and grid in the target's fields, and attaches debounced click
 * listeners that call showCategoryPopupWindow, openSettings and openMyWorks. The clickable views
 * are kept so unbind can detach their listeners, and unbind also nulls the target's fields.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hlgame.no.poly.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View categoryView;
    private View settingView;
    private View workView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // tv_category serves as both the mTvCategory field and the popup click view, so one lookup
        // covers both; a missing required view fails right here.
        view = Utils.findRequiredView(source, R.id.tv_category, "field 'mTvCategory' and method 'showCategoryPopupWindow'");
        target.mTvCategory = Utils.castView(view, R.id.tv_category, "field 'mTvCategory'", TextView.class);
        categoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showCategoryPopupWindow(v);
            }
        });
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mRvPoly = Utils.findRequiredViewAsType(source, R.id.rv_poly, "field 'mRvPoly'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'openSettings'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_work, "method 'openMyWorks'");
        workView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openMyWorks();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCategory = null;
        target.mIvBg = null;
        target.mRvPoly = null;

        categoryView.setOnClickListener(null);
        categoryView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        workView.setOnClickListener(null);
        workView = null;
    }
}
