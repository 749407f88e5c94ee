/*
 * Mirrors adboost banner callbacks onto the owning FineBannerAd. Success sets ready and error
 * clears it, and both clear bannerLoading so loadAd can run again. Every event goes on to the
 * owner's adListener under adBase.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.adboost.b.AdCallback;

class FineBannerListener extends AdCallback {

    final FineBannerAd owner;

    FineBannerListener(FineBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdError(String msg) {
        owner.ready = false;
        owner.bannerLoading = false;
        owner.adListener.onAdError(owner.adBase, msg, null);
    }

    @Override
    public void onAdLoaded() {
        owner.ready = true;
        owner.bannerLoading = false;
        owner.adListener.onAdLoadSucceeded(owner.adBase, FineBannerAd.getInstance());
    }

    @Override
    public void onAdClicked() {
        owner.adListener.onAdClicked(owner.adBase);
    }

}
