/*
 * Runnable that preloads interstitial, native, banner and then video ads through AdNetworkManager;
 * an exception skips the remaining types and is logged.
 */
package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.rule.Logger2;

final class CacheAdsTask implements Runnable{

    public void run()
    {
        try {
            AdNetworkManager.preloadAd("interstitial");
            AdNetworkManager.preloadAd("native");
            AdNetworkManager.preloadAd("banner");
            AdNetworkManager.preloadAd("video");
        } catch (Exception e) {
            Logger2.logError("cacheAd error!", e);
        }
    }
}
