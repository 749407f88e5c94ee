package com.applovin.sdk;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): a loaded ad.
 */
public interface AppLovinAd {
}
