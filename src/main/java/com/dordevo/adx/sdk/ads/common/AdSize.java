package com.dordevo.adx.sdk.ads.common;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen metrics taken when the host activity is created (AdsAgent.onCreate), and the banner unit
 * that fits the screen's smallest width.
 */
public class AdSize {

    public enum AdSizeType {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    public static float density = 1f;
    public static AdSizeType adSize = AdSizeType.ADSIZE_UNIT_320;
    private static int widthPixels;
    private static int heightPixels;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // A 600x1024 dp tablet gets the 468 unit, a 360 dp phone the 320 unit.
        float smallestDp = Math.min(widthPixels, heightPixels) / density;
        if (smallestDp >= 728) {
            adSize = AdSizeType.ADSIZE_UNIT_728;
        } else if (smallestDp >= 468) {
            adSize = AdSizeType.ADSIZE_UNIT_468;
        } else {
            adSize = AdSizeType.ADSIZE_UNIT_320;
        }
    }

    public static int getWidthPixels() {
        return widthPixels;
    }

    public static int getHeightPixels() {
        return heightPixels;
    }
}
