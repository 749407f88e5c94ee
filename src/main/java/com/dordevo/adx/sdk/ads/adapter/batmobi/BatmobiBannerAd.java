/*
 * Keeps one shared Batmobi banner adapter that loads a banner-format ad through BatmobiAdEvents
 * and gives its view to the banner container. loadAd hands the data to the base class first, then
 * loads only when canLoad allows it. getView returns the SDK ad's view once the ad reports ready,
 * and null before that.
 */
package com.dordevo.adx.sdk.ads.adapter.batmobi;

import android.view.View;

import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.mnt.Ad;

/**
 * Batmobi banner ("batmobi").
 */
public final class BatmobiBannerAd extends BaseBannerAd {

    private static BatmobiBannerAd instance = new BatmobiBannerAd();
    private Ad ad;

    private BatmobiBannerAd() {
    }

    public static BatmobiBannerAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "batmobi";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        // The base call runs first, so the id below comes from the adData it leaves.
        super.loadAd(data);
        if (canLoad()) {
            // The SDK gets the id after the first underscore: "key_place_slot" becomes
            // "place_slot", and an id with no underscore is passed whole.
            ad = BatmobiAdEvents.load(this, Ad.BANNER);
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
