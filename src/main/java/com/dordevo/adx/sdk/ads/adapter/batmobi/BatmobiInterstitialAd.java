/*
 * Keeps one shared Batmobi interstitial adapter that loads an interstitial-format ad through
 * BatmobiAdEvents and shows it full screen. loadAd hands the data to the base class first, then
 * loads only when canLoad allows it. show records the page on the ad data and calls the SDK's
 * show, and only does so while the ad reports ready.
 */
package com.dordevo.adx.sdk.ads.adapter.batmobi;

import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.mnt.Ad;

/**
 * Batmobi interstitial ("batmobi").
 */
public final class BatmobiInterstitialAd extends BaseInterstitialAd {

    private static BatmobiInterstitialAd instance = new BatmobiInterstitialAd();
    private Ad ad;

    private BatmobiInterstitialAd() {
    }

    public static BatmobiInterstitialAd getInstance() {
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
            // The SDK gets the id after the first underscore, for example "key_place_slot" becomes
            // "place_slot".
            ad = BatmobiAdEvents.load(this, Ad.INTERSTITIAL);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is the SDK ad's own flag, not the loaded field.
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            // The page is set before the SDK's show, so it is in place once events for this show
            // start.
            adData.page = page;
            ad.show();
        }
    }
}
