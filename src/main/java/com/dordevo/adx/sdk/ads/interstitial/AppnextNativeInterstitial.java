package com.dordevo.adx.sdk.ads.interstitial;

import android.view.View;

import com.dordevo.adx.sdk.ads.adapter.NativeInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * Appnext native ad shown as an interstitial ("annative").
 */
public final class AppnextNativeInterstitial extends NativeInterstitialAd {

    private static AppnextNativeInterstitial instance = new AppnextNativeInterstitial();
    private AppnextNativeEvents events;

    private AppnextNativeInterstitial() {
    }

    public static AppnextNativeInterstitial getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "annative";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            events = AppnextNativeEvents.load(this);
        }
    }

    @Override
    public boolean isReady() {
        return events != null && events.hasAd();
    }

    @Override
    protected View createAdView() {
        if (!isReady()) {
            return null;
        }
        // The ad is used up once shown; the next preload loads another.
        View view = events.createView();
        events = null;
        return view;
    }
}
