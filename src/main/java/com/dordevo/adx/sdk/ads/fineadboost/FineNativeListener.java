/*
 * Mirrors adboost native callbacks onto the owning FineNativeAd. Success sets ready, error and
 * show clear it, and all three clear nativeLoading so loadAd can build a new view. Load results
 * and clicks go to adListener under adBase. Show goes only to the superclass, since
 * FineNativeAd.show itself reports onAdShow.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.adboost.b.AdCallback;

class FineNativeListener extends AdCallback {

    final FineNativeAd owner;

    FineNativeListener(FineNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdError(String msg) {
        owner.ready = false;
        owner.nativeLoading = false;
        owner.adListener.onAdError(owner.adBase, msg, null);
    }

    @Override
    public void onAdLoaded() {
        owner.ready = true;
        owner.nativeLoading = false;
        owner.adListener.onAdLoadSucceeded(owner.adBase, FineNativeAd.getInstance());
    }

    @Override
    public void onAdClicked() {
            owner.adListener.onAdClicked(owner.adBase);
    }

    @Override
    public void onAdShow() {
        super.onAdShow();
        owner.ready = false;
        owner.nativeLoading = false;
    }
}
