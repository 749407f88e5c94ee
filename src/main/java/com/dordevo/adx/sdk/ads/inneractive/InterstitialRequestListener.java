package com.dordevo.adx.sdk.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

/**
 * Request results for the interstitial spot. Unlike the banner listener, it does not check which
 * spot reported.
 */
class InterstitialRequestListener implements InneractiveAdSpot.RequestListener {
    final InneractiveInterstitialAd owner;

    InterstitialRequestListener(InneractiveInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        owner.loaded = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.adData, InneractiveInterstitialAd.getInstance());
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        // Failure is reported twice, as no fill and as an error with the SDK error code text, and
        // then reset() is called.
        owner.loaded = false;
        owner.adListener.onAdNoFound(owner.adData);
        owner.adListener.onAdError(owner.adData, errorCode.toString(), null);
        owner.reset();
    }
}
