/*
 * Relays the native loader's general events back to the shared native adapter: a failed load
 * resets it and then reports both no-fill and an error carrying the code as text, and leaving the
 * app is reported as a click.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.AdListener;

class AdLoaderListener extends AdListener {
    final AdMobNativeAdapter adMobNativeAdapter;

    AdLoaderListener(AdMobNativeAdapter adapter) {
        this.adMobNativeAdapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(int errCode) {
        adMobNativeAdapter.reset();
        adMobNativeAdapter.listener.onAdNoFound(adMobNativeAdapter.adData);
        adMobNativeAdapter.listener.onAdError(adMobNativeAdapter.adData, String.valueOf(errCode), null);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        adMobNativeAdapter.listener.onAdClicked(adMobNativeAdapter.adData);
    }

}
