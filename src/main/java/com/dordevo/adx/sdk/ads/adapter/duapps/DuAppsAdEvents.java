package com.dordevo.adx.sdk.ads.adapter.duapps;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.duapps.ad.DuAd;
import com.duapps.ad.DuAdListener;

/**
 * Starts the load of a DuApps ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is the placement id.
 */
class DuAppsAdEvents implements DuAdListener {

    final AdSource owner;

    DuAppsAdEvents(AdSource owner) {
        this.owner = owner;
    }

    static DuAd load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        DuAd ad = new DuAd(AppContext.context, adId, format);
        ad.setAdListener(new DuAppsAdEvents(owner));
        owner.listener.onAdStartLoad(owner.adData);
        ad.load();
        return ad;
    }

    @Override
    public void onAdLoaded(DuAd ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onAdFailed(DuAd ad, String error) {
        owner.listener.onAdError(owner.adData, error, null);
        owner.reset();
    }

    @Override
    public void onAdShown(DuAd ad) {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClicked(DuAd ad) {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdClosed(DuAd ad) {
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void onRewarded(DuAd ad) {
        owner.listener.onRewarded(owner.adData);
    }
}
