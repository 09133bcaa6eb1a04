// Stand-in for the Pangle ad SDK (ad services are not rebuilt): no network; each request is filled
// at once with a blank ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class TTNativeExpressAd {

    private final View view;

    TTNativeExpressAd(Context context) {
        view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** The banner's view: blank, with no height. */
    public View getExpressAdView() {
        return view;
    }

    /** The dialog ad: nothing is drawn. */
    public void showInteractionExpressAd(Activity activity) {
    }
}
