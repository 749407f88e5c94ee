package com.heyzap.sdk.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Heyzap stand-in (the ad service is not part of this project): the state behind the
 * static interstitial and incentivized APIs. fetch() answers on the main looper; display() shows
 * nothing and reports show, the incentive result and hide.
 */
class FullscreenAd {
    private static final String TAG = "default";
    HeyzapAds.OnStatusListener statusListener;
    HeyzapAds.OnIncentiveResultListener incentiveListener;
    boolean available;

    void fetch() {
        new Handler(Looper.getMainLooper()).post(() -> {
            available = HeyzapAds.hasFill();
            if (available) {
                statusListener.onAvailable(TAG);
            } else {
                statusListener.onFailedToFetch(TAG);
            }
        });
    }

    void display() {
        boolean shown = available;
        available = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!shown) {
                statusListener.onFailedToShow(TAG);
                return;
            }
            statusListener.onShow(TAG);
            if (incentiveListener != null) {
                incentiveListener.onComplete(TAG);
            }
            statusListener.onHide(TAG);
        });
    }
}
