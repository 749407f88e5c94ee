package com.dordevo.adx.sdk.ads.adapter.admob;

import android.view.View;

import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AdMob native ad shown as a banner ("adnative").
 */
public final class AdMobNativeBannerAd extends BaseBannerAd {

    private static AdMobNativeBannerAd instance = new AdMobNativeBannerAd();
    private AdMobNativeEvents events;
    private AdMobNativeEvents viewEvents;
    private View view;

    private AdMobNativeBannerAd() {
    }

    public static AdMobNativeBannerAd getInstance() {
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
        return events != null && events.ad != null;
    }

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
