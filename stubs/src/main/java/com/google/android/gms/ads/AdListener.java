package com.google.android.gms.ads;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): ad events, each a no-op
 * unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
