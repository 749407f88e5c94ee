package com.dordevo.adx.sdk.ads.adapter.interstitial;

import android.view.View;

import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.interstitial.AppnextNativeEvents;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * Appnext native ad shown as a banner ("annative").
 */
public final class AppnextNativeBannerAd extends BaseBannerAd {

    private static AppnextNativeBannerAd instance = new AppnextNativeBannerAd();
    private AppnextNativeEvents events;

    private AppnextNativeBannerAd() {
    }

    public static AppnextNativeBannerAd getInstance() {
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

    private View view;
    private AppnextNativeEvents viewEvents;

    /**
     * One view per loaded ad, so the banner container keeps it attached until a new ad loads.
     */
    @Override
    public View getView() {
        if (!isReady()) {
            return null;
        }
        if (viewEvents != events) {
            viewEvents = events;
            view = events.createView();
        }
        return view;
    }
}
