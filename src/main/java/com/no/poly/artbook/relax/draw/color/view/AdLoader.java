/*
 * Creates a new interstitial on each call and loads it with a default request. Its loaded and
 * closed events go to the listener. The first overload only takes the interstitial id out of an
 * AdUnit.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial and hands it to the listener once loaded; a failed load reports nothing.
 */
public final class AdLoader {

    public static void loadInterstitial(Context context, AdUnit adUnit, InterstitialListener listener) {
        // adUnit must not be null, or reading its id throws.
        loadInterstitial(context, adUnit.interstitialId, listener);
    }

    public static void loadInterstitial(Context context, String adUnitId, final InterstitialListener listener) {
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The loaded ad is handed over as is; nothing here shows it, so showing it is left
                // to the listener.
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }
}
