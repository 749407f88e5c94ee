package com.dordevo.adx.sdk.ads.adapter.ironsource;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.ironsource.mediationsdk.IronSourceAd;
import com.ironsource.mediationsdk.IronSourceAdListener;

/**
 * Starts the load of a IronSource ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is "<appKey>_<placement>".
 */
class IronSourceAdEvents implements IronSourceAdListener {

    final AdSource owner;

    IronSourceAdEvents(AdSource owner) {
        this.owner = owner;
    }

    static IronSourceAd load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        IronSourceAd ad = new IronSourceAd(AppContext.context, adId.substring(adId.indexOf('_') + 1), format);
        ad.setAdListener(new IronSourceAdEvents(owner));
        owner.listener.onAdStartLoad(owner.adData);
        ad.load();
        return ad;
    }

    @Override
    public void onAdLoaded(IronSourceAd ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onAdFailed(IronSourceAd ad, String error) {
        owner.listener.onAdError(owner.adData, error, null);
        owner.reset();
    }

    @Override
    public void onAdShown(IronSourceAd ad) {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClicked(IronSourceAd ad) {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onAdClosed(IronSourceAd ad) {
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void onRewarded(IronSourceAd ad) {
        owner.listener.onRewarded(owner.adData);
    }
}
