package com.no.poly.artbook.relax.draw.color.aty;

import com.google.android.gms.ads.InterstitialAd;
import com.no.poly.artbook.relax.draw.color.view.InterstitialListener;

/**
 * Keeps the most recently loaded interstitial on the activity so it can be shown later; closing it
 * resumes the activity's flow.
 */
final class AdLoadCallback extends InterstitialListener {

    final PolyActivity activity;

    AdLoadCallback(PolyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        PolyActivity.finishDirectly(activity);
    }
}
