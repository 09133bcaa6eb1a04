// Stand-in for the Pangle ad SDK (ad services are not rebuilt): no network; each request is filled
// at once with a blank ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager adManager;

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        adManager = new TTAdManager(config);
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
