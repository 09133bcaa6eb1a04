/*
 * Uses one shared instance that each ad screen sets itself on before a call. The instance then
 * asks the ad SDK for a banner, a dialog ad or a full-screen video ad for that activity. Each load
 * captures the activity at call time, so a late callback still reaches the screen that asked, even
 * if another screen has been set since. The loaded video ad is kept in a field between
 * loadFullVideoAd and showFullVideoAd.
 */
package com.drareren.xiumiedit.ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads and shows the banner, the dialog ad and the full-screen video ad for the activity last set.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    /**
     * The screen last passed to setActivity. It is shared by every caller, so each call must set
     * it first, as AdActivity does.
     */
    private AdActivity activity;
    private TTFullScreenVideoAd fullVideoAd;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(AdActivity activity) {
        this.activity = activity;
        return this;
    }

    private TTAdNative adNative() {
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    private static AdSlot slot(String codeId) {
        return new AdSlot.Builder().setCodeId(codeId).build();
    }

    /**
     * Keeps the loaded video ad for showFullVideoAd(), or shows it at once. A video ad that can't
     * be loaded for showing runs adCloseCallBack(), so the user goes on.
     */
    public void loadFullVideoAd(boolean showWhenLoaded) {
        AdActivity target = activity;
        adNative().loadFullScreenVideoAd(slot(AdConfig.FULL_VIDEO_ID), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only a load meant for showing runs the close hook on error, so the waiting
                // screen still goes on. A failed preload leaves fullVideoAd as it was.
                if (showWhenLoaded) {
                    target.adCloseCallBack();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullVideoAd = ad;
                if (showWhenLoaded) {
                    showFullVideoAd();
                }
            }
        });
    }

    /** Shows the loaded video ad once; when it closes the activity's adCloseCallBack() runs. */
    public void showFullVideoAd() {
        if (fullVideoAd == null) {
            // With nothing loaded, this starts a load with showWhenLoaded true. The load calls
            // this method again once the ad arrives, so one call still ends in a shown ad or in
            // adCloseCallBack.
            loadFullVideoAd(true);
            return;
        }
        TTFullScreenVideoAd ad = fullVideoAd;
        // The field is cleared before showing, so a second call starts a new load instead of
        // reusing this ad.
        fullVideoAd = null;
        AdActivity target = activity;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                target.adCloseCallBack();
            }
        });
        ad.showFullScreenVideoAd(target);
    }

    public void showBannerBottom(ViewGroup container) {
        adNative().loadBannerExpressAd(slot(AdConfig.BANNER_ID), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Old views are removed first, so a reload replaces the banner and a failed load
                // leaves the container empty.
                container.removeAllViews();
                if (!ads.isEmpty()) {
                    container.addView(ads.get(0).getExpressAdView());
                }
            }
        });
    }

    public void loadDialogAd() {
        AdActivity target = activity;
        adNative().loadInteractionExpressAd(slot(AdConfig.DIALOG_ID), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A screen that is already finishing when the ad arrives gets no dialog ad.
                if (!ads.isEmpty() && !target.isFinishing()) {
                    ads.get(0).showInteractionExpressAd(target);
                }
            }
        });
    }
}
