/*
 * Turns callbacks for the single NativeAd created in FacebookNativeAdapter.loadAd into changes to
 * the adapter's loading and loaded fields and into calls on its listener.
 */
package com.dordevo.adx.sdk.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListener implements AdListener {

    final FacebookNativeAdapter adapter;

    FacebookAdListener(FacebookNativeAdapter adapter) {
        this.adapter = adapter;
    }

    public void onError(Ad ad, AdError aderror) {
        // A failure is reported twice, as no-fill and as an error carrying the numeric code as
        // text, and then the adapter is reset.
        adapter.loaded = false;
        adapter.listener.onAdNoFound(adapter.adData);
        adapter.listener.onAdError(adapter.adData, String.valueOf(aderror.getErrorCode()), null);
        adapter.reset();
    }

    public void onAdLoaded(Ad ad) {
        // Clearing loading lets loadAd accept a request with data again, and loaded makes isReady
        // return true.
        adapter.loading = false;
        adapter.loaded = true;
        adapter.listener.onAdLoadSucceeded(adapter.adData,adapter);
    }

    public void onAdClicked(Ad ad) {
        adapter.listener.onAdClicked(adapter.adData);
    }

    public void onLoggingImpression(Ad ad) {
    }
}
