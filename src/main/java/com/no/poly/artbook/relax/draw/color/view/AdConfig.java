/*
 * Builds three fixed AdPlacement records once, in the static initializer, each with an app, banner
 * and interstitial ID, and exposes placement A's interstitial ID as a constant of its own.
 */
package com.no.poly.artbook.relax.draw.color.view;

public final class AdConfig {

    /**
     * Only the references are final; the placements' fields are plain assignable fields, so other
     * code can still change them.
     */
    public static final AdPlacement PLACEMENT_A;

    public static final AdPlacement PLACEMENT_B;

    public static final AdPlacement PLACEMENT_C;

    /**
     * The interstitial that the colouring screen loads: placement A's.
     */
    public static final String interstitialId;

    static {
        AdPlacement placementA = new AdPlacement();
        placementA.appId = "";
        placementA.bannerId = "ca-app-pub-0000000000000000/0000000001";
        placementA.interstitialId = "ca-app-pub-0000000000000000/0000000002";
        PLACEMENT_A = placementA;
        AdPlacement placementB = new AdPlacement();
        placementB.appId = "ca-app-pub-0000000000000000/0000000003";
        placementB.bannerId = "ca-app-pub-0000000000000000/0000000004";
        placementB.interstitialId = "ca-app-pub-0000000000000000/0000000005";
        PLACEMENT_B = placementB;
        AdPlacement placementC = new AdPlacement();
        placementC.appId = "ca-app-pub-0000000000000000/0000000006";
        placementC.bannerId = "ca-app-pub-0000000000000000/0000000007";
        placementC.interstitialId = "ca-app-pub-0000000000000000/0000000008";
        PLACEMENT_C = placementC;
        // The string is copied once at class load, so a later write to PLACEMENT_A.interstitialId
        // does not change this constant.
        interstitialId = placementA.interstitialId;
    }
}
