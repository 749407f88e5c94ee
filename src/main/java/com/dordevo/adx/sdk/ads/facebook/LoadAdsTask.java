/*
 * Runnable that FacebookNativeManager.loadAd posts to start a batch load on the shared
 * NativeAdsManager on the handler's thread.
 */
package com.dordevo.adx.sdk.ads.facebook;

class LoadAdsTask implements Runnable {

    final FacebookNativeManager manager;

    LoadAdsTask(FacebookNativeManager facebookNativeManager) {
        manager = facebookNativeManager;
    }

    @Override
    public void run() {
        manager.adsManager.loadAds();
    }
}
