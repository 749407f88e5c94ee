package com.dordevo.adx.sdk.ads.adapter.admob;

import android.view.View;

import com.dordevo.adx.sdk.ads.adapter.NativeInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AdMob native ad shown as an interstitial ("adnative").
 */
public final class AdMobNativeInterstitialAd extends NativeInterstitialAd {

    private static AdMobNativeInterstitialAd instance = new AdMobNativeInterstitialAd();
    private AdMobNativeEvents events;

    private AdMobNativeInterstitialAd() {
    }

    public static AdMobNativeInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "adnative";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            events = AdMobNativeEvents.load(this);
        }
    }

    @Override
    public boolean isReady() {
        return events != null && events.ad != null && loaded;
    }

    @Override
    protected View createAdView() {
        return isReady() ? events.createView() : null;
    }
}
