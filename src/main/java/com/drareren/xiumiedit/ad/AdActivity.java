package com.drareren.xiumiedit.ad;

import android.view.ViewGroup;

import com.drareren.xiumiedit.base.BaseActivity;

/**
 * A screen that shows ads. With AdConfig.adDisable none is shown, and the video ad's close hook
 * runs at once.
 */
public abstract class AdActivity extends BaseActivity {

    /** Milliseconds between the tap and the video ad. */
    private static final int VIDEO_AD_DELAY = 300;

    public void loadDialogAd() {
        if (!AdConfig.adDisable) {
            AdManager.getInstance().setActivity(this).loadDialogAd();
        }
    }

    public void showBannerAd(ViewGroup container) {
        if (!AdConfig.adDisable) {
            AdManager.getInstance().setActivity(this).showBannerBottom(container);
        }
    }

    public void showVideoAdDelay() {
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        getWindow().getDecorView().postDelayed(() -> AdManager.getInstance().setActivity(this).showFullVideoAd(),
                VIDEO_AD_DELAY);
    }

    /** Runs when the video ad closes or can't be shown. */
    public void adCloseCallBack() {
    }
}
