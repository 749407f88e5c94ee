package com.dordevo.adx.sdk.ads.adapter;

/**
 * Reports the events of one network ad to its adapter's listener. A network's listener class
 * extends it with its ad type A and implements the network's listener interface, whose callbacks
 * these methods are.
 */
public abstract class AdSourceEvents<A> {

    protected final AdSource owner;

    protected AdSourceEvents(AdSource owner) {
        this.owner = owner;
    }

    public void onAdLoaded(A ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    public void onAdFailed(A ad, String error) {
        owner.listener.onAdError(owner.adData, error, null);
        owner.reset();
    }

    public void onAdShown(A ad) {
        owner.listener.onAdShow(owner.adData);
    }

    public void onAdClicked(A ad) {
        owner.listener.onAdClicked(owner.adData);
    }

    public void onAdClosed(A ad) {
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    public void onRewarded(A ad) {
        owner.listener.onRewarded(owner.adData);
    }
}
