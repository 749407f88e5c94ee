package com.dordevo.adx.sdk.ads.adapter;

import android.app.Activity;

/**
 * Full-screen ad of one network, shown by InterstitialManager.
 */
public abstract class BaseInterstitialAd extends AdSource {

    /**
     * Readiness for one page; the same for every page unless a network tells them apart.
     */
    public boolean isReady(String page) {
        return isReady();
    }

    public abstract void show(String page);

    /**
     * Drops the shown ad (AdsAgent.hideInterstitial), so the next one has to load again.
     */
    public void release(Activity activity) {
        reset();
    }
}
