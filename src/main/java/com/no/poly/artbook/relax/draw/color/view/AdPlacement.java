package com.no.poly.artbook.relax.draw.color.view;

/**
 * One placement of AdConfig: the app id and banner id beside the unit's interstitial id.
 */
public class AdPlacement extends AdUnit {
    public String appId;
    public String bannerId;
}
