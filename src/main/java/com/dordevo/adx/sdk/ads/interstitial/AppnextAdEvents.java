/*
 * Passes Appnext callbacks to the owning adapter's listener and keeps its loading and loaded flags
 * in step. A load error reports no fill and an error, then resets the owner.
 */
package com.dordevo.adx.sdk.ads.interstitial;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.listener.AdEventCallbacks;

/**
 * Reports the events of an Appnext full-screen ad to its adapter's listener; the end of a video
 * is its reward.
 */
public class AppnextAdEvents implements AdEventCallbacks {

    final AdSource owner;

    public AppnextAdEvents(AdSource owner) {
        this.owner = owner;
    }

    @Override
    public void adLoaded(String placementId) {
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void adError(String error) {
        // No fill is reported before the error, for every Appnext error alike.
        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, error, null);
        owner.reset();
    }

    @Override
    public void adOpened() {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void adClicked() {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdClosed() {
        // loaded is cleared on close, before the listener hears of it.
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void videoEnded() {
        // The reward is reported only when the video ends, not when the ad closes.
        owner.listener.onRewarded(owner.adData);
    }
}
