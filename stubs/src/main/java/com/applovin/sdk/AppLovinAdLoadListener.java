package com.applovin.sdk;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): load results.
 */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
