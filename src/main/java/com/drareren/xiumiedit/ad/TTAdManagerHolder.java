/*
 * Sets up the TTAdSdk ad SDK once and gives access to its TTAdManager. init passes the caller's
 * callback to doInit, which starts the SDK with the config from buildConfig and sets a static
 * flag. get throws until that flag is set, so init must run first.
 */
package com.drareren.xiumiedit.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drareren.xiumiedit.App;

public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        doInit(callback);
    }

    private static void doInit(TTAdSdk.InitCallback callback) {
        if (!sInit) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            // The flag is set as soon as TTAdSdk.init returns, whatever the callback reports
            // later. A second init call is skipped, so its callback is never handed to the SDK.
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .directDownloadNetworkType(4, 1)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)
                .supportMultiProcess(false)//是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }

}
