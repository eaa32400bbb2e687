package com.no.poly.artbook.relax.draw.color.view;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Callbacks of AdLoader.loadInterstitial; a subclass overrides what it needs.
 */
public abstract class InterstitialListener {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdClosed() {
    }
}
