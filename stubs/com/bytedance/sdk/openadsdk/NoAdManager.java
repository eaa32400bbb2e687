// Part of the ByteDance (Pangle) ad SDK stand-in: the manager TTAdSdk hands out. It asks for no
// permission and creates loaders that answer "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

class NoAdManager implements TTAdManager {
    @Override
    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
    }
}
