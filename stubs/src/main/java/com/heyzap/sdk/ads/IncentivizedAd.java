package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Stand-in of the Heyzap SDK's static rewarded-video API (the ad service is not part of this
 * project): each display completes and reports the reward.
 */
public class IncentivizedAd {
    private static final FullscreenAd ad = new FullscreenAd();

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        ad.statusListener = listener;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        ad.incentiveListener = listener;
    }

    public static void fetch() {
        ad.fetch();
    }

    public static boolean isAvailable() {
        return ad.available;
    }

    public static void display(Activity activity) {
        ad.display();
    }
}
