package com.applovin.sdk;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): ad clicks.
 */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
