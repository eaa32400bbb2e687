// Stand-in for the ByteDance (Pangle) ad SDK's TTAdConfig: the app id and name given to init,
// which the stand-in needs none of.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
