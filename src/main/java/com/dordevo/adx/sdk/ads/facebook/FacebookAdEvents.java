/*
 * Turns the Facebook SDK callbacks of interstitial, banner and native ads into calls on the owning
 * adapter's listener. It keeps the adapter's loading and loaded flags in step, and a load error
 * reports and then resets the owner.
 */
package com.dordevo.adx.sdk.ads.facebook;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Reports the events of a Facebook interstitial, banner or native ad to its adapter's listener.
 */
class FacebookAdEvents implements InterstitialAdListener {

    final AdSource owner;

    FacebookAdEvents(AdSource owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        owner.listener.onAdError(owner.adData, String.valueOf(error.getErrorCode()), null);
        // The error is reported before the adapter is reset.
        owner.reset();
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.listener.onAdClicked(owner.adData);
    }

    /**
     * Impressions are not reported here. A shown interstitial is counted in
     * onInterstitialDisplayed.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Clearing loaded on dismissal makes the adapter's isReady false until another load
        // succeeds.
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }
}
