/*
 * Receives Heyzap native ad events for HeyzapNativeAd. A successful load clears loading, sets
 * loaded and publishes the ad in the static sharedNativeAd before reporting success, so show can
 * render it as soon as the listener hears. Shown and clicked events are forwarded. An error clears
 * both flags and passes the message with no throwable.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.NativeAd;
import com.heyzap.sdk.ads.NativeListener;

class HeyzapNativeListener implements NativeListener{

    final HeyzapNativeAd owner;

    HeyzapNativeListener(HeyzapNativeAd owner){
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        owner.loading = false;
        owner.loaded = true;
        // Replaces any earlier ad, so click listeners wired by an earlier show now act on this
        // one.
        HeyzapNativeAd.sharedNativeAd = nativeAd;
        owner.listener.onAdLoadSucceeded(owner.adData,owner);



    }

    @Override
    public void onAdShown(NativeAd nativeAd) {
        owner.loaded = false;
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onAdClicked(NativeAd nativeAd) {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onError(HeyzapAds.NativeError nativeError) {
        owner.loading = false;
        owner.loaded = false;
        owner.listener.onAdError(owner.adData,nativeError.getErrorMessage(),null);
    }
}
