package com.ironsource.mediationsdk;

/**
 * Stand-in of the ironSource SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface IronSourceAdListener {

    void onAdLoaded(IronSourceAd ad);

    void onAdFailed(IronSourceAd ad, String error);

    void onAdShown(IronSourceAd ad);

    void onAdClicked(IronSourceAd ad);

    void onAdClosed(IronSourceAd ad);

    void onRewarded(IronSourceAd ad);
}
