package com.mnt;

/**
 * Stand-in of the Batmobi SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface AdListener {

    void onAdLoaded(Ad ad);

    void onAdFailed(Ad ad, String error);

    void onAdShown(Ad ad);

    void onAdClicked(Ad ad);

    void onAdClosed(Ad ad);

    void onRewarded(Ad ad);
}
