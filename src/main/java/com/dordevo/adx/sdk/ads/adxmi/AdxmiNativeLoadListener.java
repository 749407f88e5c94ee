/*
 * Relays Adxmi native ad events to AdxmiNativeManager's shared listener, setting the manager's
 * ready and loading flags first so isReady matches each event. A load error reports no-fill, then
 * an error string built as "code,message", then asks the manager to retry. An impression clears
 * ready, so the shown ad no longer counts as ready.
 */
package com.dordevo.adx.sdk.ads.adxmi;

import com.adxmi.android.AdError;
import com.adxmi.android.AdxmiNativeAd;
import com.adxmi.android.AdxmiNativeAdListener;

class AdxmiNativeLoadListener implements AdxmiNativeAdListener {
    final AdxmiNativeManager owner;

    AdxmiNativeLoadListener(AdxmiNativeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(AdxmiNativeAd adxmiNativeAd) {
        owner.ready = true;
        owner.loading = false;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onLoadError(AdxmiNativeAd adxmiNativeAd, AdError adError) {
        owner.ready = false;
        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, adError.getCode() + "," + adError.getMessage(), null);
        owner.retry();
    }

    @Override
    public void onImpress(AdxmiNativeAd adxmiNativeAd) {
        owner.ready = false;
        owner.loading = false;
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onClick(AdxmiNativeAd adxmiNativeAd) {
        owner.listener.onAdClicked(owner.adData);
    }
}
