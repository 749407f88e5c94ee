package com.dordevo.adx.sdk.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Forwards fullscreen ad events to the interstitial adapter.
 */
class InterstitialEventsListener implements InneractiveFullscreenAdEventsListener {
    final InneractiveInterstitialAd owner;

    InterstitialEventsListener(InneractiveInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        // loaded is cleared on impression as well as in show and on dismiss, so the displayed ad
        // is not reported as loaded again.
        owner.loaded = false;

        owner.adListener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        owner.adListener.onAdClicked(owner.adData);
    }

    /**
     * Browser and external app events are only logged.
     */
    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveInterstitial", "createEventListener", "inneractive", "banner", owner.adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
        Logger2.log("InnerActiveInterstitial", "createEventListener", "inneractive", "banner", owner.adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot adSpot) {
        // loaded is cleared before onAdClosed, so isReady is already false when the listener
        // runs.
        owner.loaded = false;
        owner.adListener.onAdClosed(owner.adData);
    }
}
