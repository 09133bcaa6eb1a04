// Stand-in for the Pangle ad SDK (ad services are not rebuilt): no network; each request is filled
// at once with a blank ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
