package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Every precache callback only logs. A failure leaves the ad in the list, so it can still be
 * handed out.
 */
class AppLovinNativePrecacheListener implements AppLovinNativeAdPrecacheListener{
    final AppLovinNativeManager owner;

    AppLovinNativePrecacheListener(AppLovinNativeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeAdImagesPrecached(AppLovinNativeAd nativeAd) {
        Logger2.log("AppLovinNativeManager", "createPrecacheListener", "applovin", "native", null, "Native ad precached images");
    }

    @Override
    public void onNativeAdVideoPreceached(AppLovinNativeAd nativeAd) {
        Logger2.log("AppLovinNativeManager", "createPrecacheListener", "applovin", "native", null, "Native ad done precaching");
    }

    @Override
    public void onNativeAdImagePrecachingFailed(AppLovinNativeAd nativeAd, int errorCode) {
        Logger2.log("AppLovinNativeManager", "createPrecacheListener", "applovin", "native", null, "Native ad failed to precache images with error code " + errorCode);
    }

    @Override
    public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd nativeAd, int errorCode) {
        Logger2.log("AppLovinNativeManager", "createPrecacheListener", "applovin", "native", null, "Native ad failed to precache videos with error code " + errorCode);
    }
}
