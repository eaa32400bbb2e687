// Stand-in for the ByteDance (Pangle) ad SDK's TTRewardVideoAd (never delivered by the stand-in
// loader).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void showRewardVideoAd(Activity activity);

    void setDownloadListener(TTAppDownloadListener listener);
}
