/*
 * Turns the outcome of a banner ad request into owner state and listener calls: a fill on the
 * owner's current spot sets loaded and reports the shared banner instance, while a fill on any
 * other spot, or a failed request, reports no fill and leaves loaded false.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.dordevo.adx.sdk.rule.Logger2;

class BannerRequestListener implements InneractiveAdSpot.RequestListener {
    final InneractiveBannerAd owner;

    BannerRequestListener(InneractiveBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        // loading is cleared before the spot check, so both branches leave the owner free to start
        // another load.
        owner.loading = false;
        // Identity comparison: a callback from any spot object other than owner.spot counts as no
        // fill.
        if (adSpot != owner.spot) {
            Logger2.log("InnerActiveBanner", "createRequestListener", owner.adData.name, "banner", owner.adData.page, "inneractive Wrong Banner Spot: Received - " + adSpot + ", Actual - " + owner.spot);
            owner.adListener.onAdNoFound(owner.adData);
            owner.loaded = false;
        } else {
            owner.loaded = true;
            // The constructor is private and only the static field creates an instance, so this is
            // the same object as owner.
            owner.adListener.onAdLoadSucceeded(owner.adData, InneractiveBannerAd.getInstance());
        }
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        // On failure the listener gets no fill, loaded is cleared, and reset() is called.
        owner.adListener.onAdNoFound(owner.adData);
        Logger2.log("InnerActiveBanner", "createRequestListener", owner.adData.name, "banner", owner.adData.page, "inneractive Banner loadAd fail errorcode: " + errorCode);
        owner.loaded = false;
        owner.reset();
    }
}
