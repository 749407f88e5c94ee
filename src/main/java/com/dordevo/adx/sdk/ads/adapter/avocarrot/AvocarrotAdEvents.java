package com.dordevo.adx.sdk.ads.adapter.avocarrot;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.avocarrot.sdk.AvocarrotAd;
import com.avocarrot.sdk.AvocarrotAdListener;

/**
 * Starts the load of a Avocarrot ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is the placement.
 */
class AvocarrotAdEvents implements AvocarrotAdListener {

    final AdSource owner;

    AvocarrotAdEvents(AdSource owner) {
        this.owner = owner;
    }

    static AvocarrotAd load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        AvocarrotAd ad = new AvocarrotAd(AppContext.context, adId, format);
        ad.setAdListener(new AvocarrotAdEvents(owner));
        owner.listener.onAdStartLoad(owner.adData);
        ad.load();
        return ad;
    }

    @Override
    public void onAdLoaded(AvocarrotAd ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onAdFailed(AvocarrotAd ad, String error) {
        owner.listener.onAdError(owner.adData, error, null);
        owner.reset();
    }

    @Override
    public void onAdShown(AvocarrotAd ad) {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClicked(AvocarrotAd ad) {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdClosed(AvocarrotAd ad) {
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void onRewarded(AvocarrotAd ad) {
        owner.listener.onRewarded(owner.adData);
    }
}
