package com.dordevo.adx.sdk.ads.adapter.batmobi;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.mnt.Ad;
import com.mnt.AdListener;

/**
 * Starts the load of a Batmobi ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is "<appKey>_<placement>_<slot>".
 */
class BatmobiAdEvents implements AdListener {

    final AdSource owner;

    BatmobiAdEvents(AdSource owner) {
        this.owner = owner;
    }

    static Ad load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        Ad ad = new Ad(AppContext.context, adId.substring(adId.indexOf('_') + 1), format);
        ad.setAdListener(new BatmobiAdEvents(owner));
        owner.listener.onAdStartLoad(owner.adData);
        ad.load();
        return ad;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onAdFailed(Ad ad, String error) {
        owner.listener.onAdError(owner.adData, error, null);
        owner.reset();
    }

    @Override
    public void onAdShown(Ad ad) {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdClosed(Ad ad) {
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void onRewarded(Ad ad) {
        owner.listener.onRewarded(owner.adData);
    }
}
