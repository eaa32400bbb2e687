/*
 * Connects SettingActivity to its inflated layout. The constructor looks up seven views by id and
 * casts the three toggles into the activity's fields. Every view gets a debouncing click listener
 * that forwards to onClick, showHowToPlay or back. Each view is also kept in a field so that
 * unbind can detach those listeners later. ButterKnife.bind creates this object from the activity,
 * which is why the layout has to exist first. unbind undoes the work once and rejects a second
 * call.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.view.image.ToggleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * This is null after unbind, and unbind uses it to tell that the bindings are already cleared.
     */
    private SettingActivity target;
    private View musicView;
    private View soundView;
    private View vibrateView;
    private View feedbackView;
    private View privacyView;
    private View howToPlayView;
    private View backView;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException if the id is absent from source. The
        // message uses the description string, which names the field and method.
        View view = Utils.findRequiredView(source, R.id.iv_music, "field 'mIvMusic' and method 'onClick'");
        // castView also throws if the view is not a ToggleImageView. A change of widget type in
        // the layout therefore fails at bind time rather than at first use.
        target.mIvMusic = Utils.<ToggleImageView>castView(view, R.id.iv_music, "field 'mIvMusic'", ToggleImageView.class);
        this.musicView = view;
        // DebouncingOnClickListener ignores any click on a debounced view that arrives before its
        // re-enable message runs on the main thread. A quick double tap therefore calls onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sound, "field 'mIvSound' and method 'onClick'");
        target.mIvSound = Utils.<ToggleImageView>castView(view, R.id.iv_sound, "field 'mIvSound'", ToggleImageView.class);
        this.soundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vibrate, "field 'mIvVibrate' and method 'onClick'");
        target.mIvVibrate = Utils.<ToggleImageView>castView(view, R.id.iv_vibrate, "field 'mIvVibrate'", ToggleImageView.class);
        this.vibrateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Feedback and privacy need only a click handler, so no activity field is set for them.
        // The activity's switch tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        this.feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
        this.privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The last two views call their own methods rather than onClick, so they need no id check.
        view = Utils.findRequiredView(source, R.id.iv_how_to_play, "method 'showHowToPlay'");
        this.howToPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.showHowToPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and set to null first, so a second unbind finds null and
        // throws.
        SettingActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mIvMusic = null;
            target.mIvSound = null;
            target.mIvVibrate = null;
            // Clearing each listener drops the anonymous class's reference to the activity. This
            // stops any view that outlives the activity from keeping it reachable.
            this.musicView.setOnClickListener(null);
            this.musicView = null;
            this.soundView.setOnClickListener(null);
            this.soundView = null;
            this.vibrateView.setOnClickListener(null);
            this.vibrateView = null;
            this.feedbackView.setOnClickListener(null);
            this.feedbackView = null;
            this.privacyView.setOnClickListener(null);
            this.privacyView = null;
            this.howToPlayView.setOnClickListener(null);
            this.howToPlayView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
