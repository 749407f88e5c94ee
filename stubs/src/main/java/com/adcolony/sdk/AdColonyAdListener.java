package com.adcolony.sdk;

/**
 * Stand-in of the AdColony SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface AdColonyAdListener {

    void onAdLoaded(AdColonyAd ad);

    void onAdFailed(AdColonyAd ad, String error);

    void onAdShown(AdColonyAd ad);

    void onAdClicked(AdColonyAd ad);

    void onAdClosed(AdColonyAd ad);

    void onRewarded(AdColonyAd ad);
}
