package com.dordevo.adx.sdk.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

/**
 * Request results for native spots. Every spot this adapter builds shares this one listener.
 */
class NativeRequestListener implements InneractiveAdSpot.RequestListener {
    final InneractiveNativeAd owner;

    NativeRequestListener(InneractiveNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        // Failure is reported as no fill and as an error with the SDK error code, and then
        // reset() is called.
        owner.loaded = false;
        owner.adListener.onAdNoFound(owner.adData);
        owner.adListener.onAdError(owner.adData, "Failed loading Square! with error: " + errorCode, null);
        owner.reset();
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        owner.loaded = true;
        owner.loading = false;
        // The owner is the singleton, since the constructor is private, so this is the same object
        // getInstance() returns.
        owner.adListener.onAdLoadSucceeded(owner.adData, owner);
    }
}
