/*
 * Takes a loaded content ad, stores it on AdMobNativeAdapter as contentAd, marks it loaded and no
 * longer loading, and reports success with the adapter singleton.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.formats.NativeContentAd;

class NativeContentLoadListener implements NativeContentAd.OnContentAdLoadedListener {
    final AdMobNativeAdapter owner;

    NativeContentLoadListener(AdMobNativeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        owner.contentAd = nativeContentAd;
        owner.loaded = true;
        owner.loading = false;
        owner.listener.onAdLoadSucceeded(owner.adData, AdMobNativeAdapter.getInstance());
    }
}
