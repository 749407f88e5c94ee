/*
 * Forwards AdMob banner events to the banner adapter's listener and keeps its loaded and loading
 * flags in step.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final AdMobBannerAd owner;

    BannerAdListener(AdMobBannerAd adMobBannerAd) {
        this.owner = adMobBannerAd;
    }

    @Override
    public void onAdOpened() {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdLoaded() {
        owner.loaded = true;
        owner.loading = false;
        owner.listener.onAdLoadSucceeded(owner.adData, AdMobBannerAd.getInstance());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // On failure loaded is cleared and the error code is sent as text with no exception,
        // before reset() runs.
        owner.loaded = false;
        owner.listener.onAdError(owner.adData, String.valueOf(errorCode), null);
        owner.reset();
    }

    @Override
    public void onAdClosed() {
        owner.listener.onAdClosed(owner.adData);
    }
}
