/*
 * Wires GuideFragment's six view fields and three click handlers to views in the inflated layout,
 * and unbind reverses that wiring. The constructor looks up each id and fails if a view is missing
 * or has the wrong type. It then stores the view in the fragment and attaches debouncing click
 * listeners that call dismiss or nextPage. The clickable views are kept here so that unbind can
 * detach their listeners. unbind works once; after it, target is null.
 */
package com.no.poly.artbook.relax.draw.color.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hlgame.no.poly.R;

import me.relex.circleindicator.CircleIndicator;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View closeView;

  private View nextView;

  private View startView;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the view is missing or cannot be
    // cast.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'dismiss'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one is handled, so
    // rapid taps do not call dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    target.mVpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mVpGuide'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    target.mTvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'mTvStep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'nextPage'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextPage();
      }
    });
    // Start and close share dismiss, so either one ends the guide.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'mTvStart' and method 'dismiss'");
    target.mTvStart = Utils.castView(view, R.id.tv_start, "field 'mTvStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mVpGuide = null;
    target.mIndicator = null;
    target.mTvStep = null;
    target.mTvNext = null;
    target.mTvStart = null;

    // Removing the listeners drops their references to the fragment, which they captured as
    // target.
    closeView.setOnClickListener(null);
    closeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
