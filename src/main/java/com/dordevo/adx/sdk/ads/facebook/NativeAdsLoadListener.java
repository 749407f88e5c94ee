/*
 * Receives batch results from the shared NativeAdsManager and updates FacebookNativeManager's
 * package fields. A success refills the batch count; an error hands control to reloadAd, which
 * retries or moves through the layers.
 */
package com.dordevo.adx.sdk.ads.facebook;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.dordevo.adx.sdk.rule.Logger2;

class NativeAdsLoadListener implements NativeAdsManager.Listener {

    final FacebookNativeManager manager;

    NativeAdsLoadListener(FacebookNativeManager facebookNativeManager) {
        manager = facebookNativeManager;
    }

    public void onAdsLoaded() {
        manager.adsLoaded = true;
        manager.loading = false;
        // 5 matches the manager's batch size, so nextNativeAd starts a new load after five ads.
        manager.remainingAds = 5;
        // The load time is stamped on the adapter singleton when a batch arrives, not when its own
        // NativeAd loads.
        FacebookNativeAdapter.getInstance().loadTime = System.currentTimeMillis();
        Logger2.log("FacebookNativeManager", "loadAd", null, manager.adData.type, manager.adData.page, "load success!");
    }

    public void onAdError(AdError aderror) {
        manager.adsLoaded = false;
        Logger2.log("FacebookNativeManager", "loadAd", null, manager.adData.type, manager.adData.page, "load error, error code = " + aderror.getErrorCode());
        // loading is left as it is here; reloadAd either clears it or starts another load.
        manager.reloadAd();
    }

}
