package com.dordevo.adx.sdk.ads.adapter.adcolony;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.adcolony.sdk.AdColonyAd;
import com.adcolony.sdk.AdColonyAdListener;

/**
 * Starts the load of a AdColony ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is "<appId>_<zone>"; the zone is the placement.
 */
class AdColonyAdEvents implements AdColonyAdListener {

    final AdSource owner;

    AdColonyAdEvents(AdSource owner) {
        this.owner = owner;
    }

    static AdColonyAd load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        AdColonyAd ad = new AdColonyAd(AppContext.context, adId.substring(adId.indexOf('_') + 1), format);
        ad.setAdListener(new AdColonyAdEvents(owner));
        owner.listener.onAdStartLoad(owner.adData);
        ad.load();
        return ad;
    }

    @Override
    public void onAdLoaded(AdColonyAd ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onAdFailed(AdColonyAd ad, String error) {
        owner.listener.onAdError(owner.adData, error, null);
        owner.reset();
    }

    @Override
    public void onAdShown(AdColonyAd ad) {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClicked(AdColonyAd ad) {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdClosed(AdColonyAd ad) {
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void onRewarded(AdColonyAd ad) {
        owner.listener.onRewarded(owner.adData);
    }
}
