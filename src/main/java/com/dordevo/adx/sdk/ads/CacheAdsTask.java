package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.rule.Logger2;

final class CacheAdsTask implements Runnable{

    /**
     * Preloads the four types in order. An exception in one skips the types after it.
     */
    public void run()
    {
        try {
            AdManager2.preloadAds("interstitial");
            AdManager2.preloadAds("native");
            AdManager2.preloadAds("banner");
            AdManager2.preloadAds("video");
        } catch (Exception localException) {
            Logger2.logError("cacheAd error!", localException);
        }
    }
}
