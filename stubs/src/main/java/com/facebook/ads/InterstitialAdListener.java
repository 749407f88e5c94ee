package com.facebook.ads;

/**
 * Stand-in of the Facebook Audience Network SDK (an ad service, not rebuilt here): interstitial events.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
