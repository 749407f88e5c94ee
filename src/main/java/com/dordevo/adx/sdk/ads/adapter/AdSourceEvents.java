package com.dordevo.adx.sdk.ads.adapter;

import com.dordevo.adx.sdk.rule.Logger2;

import java.util.concurrent.Callable;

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

    /**
     * Reports the start of a load as the other adapters do (init, a log line, start load), then
     * runs the SDK's load; what it throws ends the load with an error, and the next preload may
     * load again.
     */
    protected static <A> A startLoad(AdSource owner, Callable<A> sdkLoad) {
        try {
            owner.listener.onAdInit(owner.adData, owner.adData.adId);
            Logger2.log(owner.getClass().getSimpleName(), "loadAd", owner.getPlatformName(), owner.adData.type, null, "adId：" + owner.adData.adId);
            owner.listener.onAdStartLoad(owner.adData);
            return sdkLoad.call();
        } catch (Exception e) {
            owner.loading = false;
            owner.listener.onAdError(owner.adData, "loadAd error!", e);
            return null;
        }
    }

    /**
     * Reported twice, as no fill and as an error with the SDK's text, then reset() is called.
     */
    public void onAdFailed(A ad, String error) {
        owner.listener.onAdNoFound(owner.adData);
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
