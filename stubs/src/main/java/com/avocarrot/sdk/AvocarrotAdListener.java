package com.avocarrot.sdk;

/**
 * Stand-in of the Avocarrot SDK (an ad service, not rebuilt here): the events of one ad.
 */
public interface AvocarrotAdListener {

    void onAdLoaded(AvocarrotAd ad);

    void onAdFailed(AvocarrotAd ad, String error);

    void onAdShown(AvocarrotAd ad);

    void onAdClicked(AvocarrotAd ad);

    void onAdClosed(AvocarrotAd ad);

    void onRewarded(AvocarrotAd ad);
}
