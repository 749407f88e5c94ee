/*
 * Turns AdMob failure and app-leaving callbacks into reports on AdMobNativeAdapter's listener.
 */
package com.dordevo.adx.sdk.ads.admob;

import com.google.android.gms.ads.AdListener;

class NativeAdListener extends AdListener {
    final AdMobNativeAdapter owner;

    NativeAdListener(AdMobNativeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // reset() runs before both reports; then a no-fill and an error with the code as text are
        // sent.
        owner.reset();
        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, String.valueOf(errorCode), null);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        owner.listener.onAdClicked(owner.adData);
    }
}
