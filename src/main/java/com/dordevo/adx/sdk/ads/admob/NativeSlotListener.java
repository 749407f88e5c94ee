/*
 * Ties one NativeAdSlot's AdView events to that slot and to the AdMobNativeAd that holds it.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.AdListener;

class NativeSlotListener extends AdListener {
    final AdMobNativeAd.NativeAdSlot slot;

    NativeSlotListener(AdMobNativeAd.NativeAdSlot nativeAdSlot) {
        this.slot = nativeAdSlot;
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
        slot.outer.listener.onAdClicked(slot.adData);
    }

    @Override
    public void onAdLoaded() {
        // Success flags the slot, which isReady reads, while loading is the adapter's shared flag.
        slot.loaded = true;
        slot.outer.loading = false;
        slot.outer.listener.onAdLoadSucceeded(slot.adData, AdMobNativeAd.getInstance());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        slot.outer.listener.onAdError(slot.adData, String.valueOf(errorCode), null);
        slot.outer.reset();
    }
}
