package com.no.poly.artbook.relax.draw.color.view;

/**
 * Asked by PromoHelper.findPromo whether an ad was shown instead of a promotion.
 */
public interface AdShowCallback {
    boolean showAd();
}
