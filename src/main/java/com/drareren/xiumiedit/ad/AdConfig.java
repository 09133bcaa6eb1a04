package com.drareren.xiumiedit.ad;

/**
 * Ad switch, app id and the ad slot ids that AdManager loads.
 */
public class AdConfig {

    /** True skips every ad: the banner, the dialog ad and the video ad. */
    public static boolean adDisable = false;

    public static final String BANNER_ID = "945000001";
    public static final String DIALOG_ID = "945000002";
    public static final String FULL_VIDEO_ID = "945000003";

    private static final String AD_APP_ID = "5000001";

    public static String getAdAppId() {
        return AD_APP_ID;
    }
}
