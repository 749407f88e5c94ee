package com.duapps.ad;

/**
 * Stand-in of the DU Ad Platform SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface DuAdListener {

    void onAdLoaded(DuAd ad);

    void onAdFailed(DuAd ad, String error);

    void onAdShown(DuAd ad);

    void onAdClicked(DuAd ad);

    void onAdClosed(DuAd ad);

    void onRewarded(DuAd ad);
}
