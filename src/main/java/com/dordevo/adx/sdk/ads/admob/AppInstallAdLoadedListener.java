/*
 * Receives an app-install native ad from the loader built in AdMobNativeAdapter.loadAd, stores it
 * in installAd, marks the adapter ready and no longer loading, then reports success.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

class AppInstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    final AdMobNativeAdapter adMobNativeAdapter;

    AppInstallAdLoadedListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        adMobNativeAdapter.installAd = nativeAppInstallAd;
        adMobNativeAdapter.ready = true;
        adMobNativeAdapter.loading = false;
        adMobNativeAdapter.listener.onAdLoadSucceeded(adMobNativeAdapter.adData, adMobNativeAdapter);
    }
}
