package com.applovin.sdk;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): an ad shown and hidden.
 */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
