/*
 * Handles the result of an AppLovin native ad batch request for AppLovinNativeManager. On success
 * it stores the list, resets the read position to the start, precaches every ad, stamps loadTime
 * on three native adapters with the current time, and reports the load. On failure it clears both
 * flags and reports the numeric error code as a string.
 */
package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.dordevo.adx.sdk.ads.AdsAgent;

import java.util.List;

class AppLovinNativeLoadListener implements AppLovinNativeAdLoadListener {
    final AppLovinNativeManager owner;

    AppLovinNativeLoadListener(AppLovinNativeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeAdsLoaded(List list) {
        owner.loaded = true;
        owner.loading = false;
        owner.ads = list;
        owner.index = 0;
        owner.adCount = list.size();
        owner.precacheAll();
        AppLovinNativeAdapter.getInstance().loadTime = System.currentTimeMillis();
        AppLovinNativeInterstitialAdapter.getInstance().loadTime = System.currentTimeMillis();
        NativeBannerAd.getInstance().loadTime = System.currentTimeMillis();
        AdsAgent.listenerHolder.onAdLoaded(owner.adBase);
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
        owner.loaded = false;
        owner.loading = false;
        AdsAgent.listenerHolder.onAdError(owner.adBase, String.valueOf(errorCode), null);
    }
}
