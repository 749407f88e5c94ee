/*
 * Receives a content native ad from the adapter's loader, stores it in contentAd, marks the
 * adapter ready and not loading, records the load time, then reports success.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.formats.NativeContentAd;

class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {
    final AdMobNativeAdapter adMobNativeAdapter;

    ContentAdLoadedListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        adMobNativeAdapter.contentAd = nativeContentAd;
        adMobNativeAdapter.ready = true;
        adMobNativeAdapter.loading = false;
        // getInstance returns the same singleton held in adMobNativeAdapter, so the time stamp
        // lands on that adapter.
        AdMobNativeAdapter.getInstance().loadTime = System.currentTimeMillis();
        adMobNativeAdapter.listener.onAdLoadSucceeded(adMobNativeAdapter.adData, adMobNativeAdapter);
    }
}
