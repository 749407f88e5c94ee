package com.applovin.nativeAds;

import java.util.List;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): native load results.
 */
public interface AppLovinNativeAdLoadListener {
    void onNativeAdsLoaded(List<AppLovinNativeAd> ads);

    void onNativeAdsFailedToLoad(int errorCode);
}
