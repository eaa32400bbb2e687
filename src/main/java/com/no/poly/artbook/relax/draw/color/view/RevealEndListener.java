/*
 * Runs when the last reveal fade ends: it hides PolyLastAnimView, fades in the activity's replay
 * button, and may then show a rating dialog. The dialog is offered only while the activity is not
 * finishing, has_rated is false and a network is available. Showing it sets has_rated, so it
 * appears at most once. Both dialog buttons get the same callback, which logs an event with the
 * view's originalPath.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;

public final class RevealEndListener implements Animation.AnimationListener {
    final PolyLastAnimView animView;

    public RevealEndListener(PolyLastAnimView parent) {
        this.animView = parent;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.animView.setVisibility(View.GONE);

        ShareAnimator shareAnimator = this.animView.activity.shareLayoutHelper;
        View replayButton = this.animView.activity.replayButton;
        // Created once and kept on shareLayoutHelper, so later calls reuse it; fillAfter keeps the
        // button at full opacity once the 500 ms are over.
        if (shareAnimator.fadeAnimation == null) {
            shareAnimator.fadeAnimation = new AlphaAnimation(0.01f, 1.0f);
            shareAnimator.fadeAnimation.setFillAfter(true);
            shareAnimator.fadeAnimation.setDuration(500);
        }
        replayButton.startAnimation(shareAnimator.fadeAnimation);
        replayButton.setVisibility(View.VISIBLE);

        PolyActivity activity = animView.activity;
        RateDialog.Callback callback = new RateDialog.Callback() {
            @Override
            public final void onDone() {
                Analytics.logEvent(animView.getContext(), "v3_rate_5_star", animView.originalPath);
            }
        };

        // Ask for a rating only once, and only while a network is available
        if (!activity.isFinishing() && !PrefsHelper.getBoolean(activity, "has_rated", false)) {
            boolean isNetworkAvailable = false;
            // Stays false when the connectivity service or the active network is missing, and then
            // the dialog is skipped.
            if (activity != null) {
                ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        isNetworkAvailable = networkInfo.isAvailable();
                    }
                }
            }

            if (isNetworkAvailable) {
                View view = View.inflate(activity, R.layout.dialog_rate, null);

                CustomDialog dialog = new CustomDialog.Builder(activity)
                        .setView(view)
                        .noTitle()
                        .setCancelable(false)
                        .show();

                ImageView ivUp = view.findViewById(R.id.ivUp);
                ivUp.setImageResource(R.drawable.rate_up_black);

                LinearLayout lyDown = view.findViewById(R.id.lyDown);
                lyDown.setBackgroundResource(R.drawable.rate_down_black);

                TextView textTitle = view.findViewById(R.id.tvTitle);
                textTitle.setTextColor(0xfffefefe);

                TextView textContent = view.findViewById(R.id.tvContent);
                textContent.setTextColor(0xfffffefe);

                TextView textNo = view.findViewById(R.id.tvNo);
                textNo.setTextColor(0xff575769);
                textNo.setOnClickListener(new RateLaterListener(dialog, callback));

                TextView textYes = view.findViewById(R.id.tvYes);
                textYes.setTextColor(0xfff7aa46);
                textYes.setOnClickListener(new RateNowListener(activity, dialog, callback));

                // A transparent window background leaves only the layout's own drawables visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Set only after the dialog is shown, so with no network the prompt is tried again
                // the next time this runs.
                PrefsHelper.putBoolean(activity, "has_rated", true);
            }

        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
