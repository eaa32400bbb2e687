// Stand-in for the analytics agent's config (Umeng-like): page tracking is on.
package com.no.poly.artbook.relax.draw.color.view;

public class AnalyticsConfig {
    public static boolean pageTrackingEnabled = true;
}
