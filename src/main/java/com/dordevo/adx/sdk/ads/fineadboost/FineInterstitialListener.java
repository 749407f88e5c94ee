/*
 * Forwards adboost interstitial callbacks to the owning FineInterstitialAd's adListener under its
 * adBase. On load success it passes the shared FineInterstitialAd instance as the loaded ad.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.adboost.b.AdCallback;

class FineInterstitialListener extends AdCallback {

    final FineInterstitialAd owner;

    FineInterstitialListener(FineInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        // Show is the only event here that changes owner state, by clearing showing; the other
        // events only forward.
        owner.showing = false;
        owner.adListener.onAdShow(owner.adBase);
    }

    @Override
    public void onAdClosed(){
        owner.adListener.onAdClosed(owner.adBase);
    }

    @Override
    public void onAdError(String msg) {
        owner.adListener.onAdError(owner.adBase, msg, null);
    }

    @Override
    public void onAdLoaded() {
        owner.adListener.onAdLoadSucceeded(owner.adBase, FineInterstitialAd.getInstance());

    }

    @Override
    public void onAdClicked() {
        owner.adListener.onAdClicked(owner.adBase);
    }

}
