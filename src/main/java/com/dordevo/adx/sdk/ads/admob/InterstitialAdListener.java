/*
 * Maps AdMob interstitial callbacks onto the interstitial adapter: a load sets loaded and clears
 * loading, a close clears loaded, opening reports a show and leaving the app reports a click.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final AdMobInterstitialAd owner;

    InterstitialAdListener(AdMobInterstitialAd adMobInterstitialAd) {
        this.owner = adMobInterstitialAd;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The numeric error code is sent as the message with no exception, and reset() runs
        // afterwards.
        owner.listener.onAdError(owner.adData, String.valueOf(errorCode), null);
        owner.reset();
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        owner.loaded = true;
        owner.loading = false;
        owner.listener.onAdLoadSucceeded(owner.adData, AdMobInterstitialAd.getInstance());
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        owner.listener.onAdShow(owner.adData);
    }
}
