// Stand-in for Google Mobile Ads (old API, before play-services-ads 20): MobileAds. The ad service
// cannot be had here; initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
