/*
 * Keeps one shared Avocarrot banner adapter that loads a banner-format ad through
 * AvocarrotAdEvents, using the ad id as the placement. loadAd hands the data to the base class
 * first, then loads only when canLoad allows it. getView hands the SDK ad's own view to the banner
 * container once the ad reports ready, and returns null until then.
 */
package com.dordevo.adx.sdk.ads.adapter.avocarrot;

import android.view.View;

import com.avocarrot.sdk.AvocarrotAd;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * Avocarrot banner ("avonative").
 */
public final class AvocarrotNativeBannerAd extends BaseBannerAd {

    private static AvocarrotNativeBannerAd instance = new AvocarrotNativeBannerAd();
    private AvocarrotAd ad;

    private AvocarrotNativeBannerAd() {
    }

    public static AvocarrotNativeBannerAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "avonative";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        // The base call runs first, so the placement comes from the adData it leaves.
        super.loadAd(data);
        if (canLoad()) {
            // Each load replaces the stored ad, so getView always returns the newest banner.
            ad = AvocarrotAdEvents.load(this, AvocarrotAd.BANNER);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is the SDK ad's own flag, not the loaded field.
        return ad != null && ad.isReady();
    }

    @Override
    public View getView() {
        // Null tells the caller there is no banner to attach yet.
        return isReady() ? ad.getView() : null;
    }
}
