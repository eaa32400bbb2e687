// Stand-in for the ByteDance (Pangle) ad SDK entry point, com.bytedance.sdk.openadsdk.TTAdSdk.
// The ad service cannot be had here: the manager it hands out answers every load with "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        if (manager == null) {
            manager = new NoAdManager();
        }
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
