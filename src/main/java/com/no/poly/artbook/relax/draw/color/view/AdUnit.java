package com.no.poly.artbook.relax.draw.color.view;

/**
 * An ad unit: the interstitial id that AdLoader loads.
 */
public class AdUnit {
    public String interstitialId;
}
