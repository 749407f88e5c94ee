/*
 * Shared AdColony interstitial adapter that loads through AdColonyAdEvents and takes its readiness
 * from the SDK ad object. show plays the ad only when that object is ready.
 */
package com.dordevo.adx.sdk.ads.adapter.adcolony;

import com.adcolony.sdk.AdColonyAd;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AdColony interstitial ("adcolony").
 */
public final class AdColonyInterstitialAd extends BaseInterstitialAd {

    private static AdColonyInterstitialAd instance = new AdColonyInterstitialAd();
    private AdColonyAd ad;

    private AdColonyInterstitialAd() {
    }

    public static AdColonyInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "adcolony";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            // When canLoad() is false no SDK load starts, and the earlier ad object stays in
            // place.
            ad = AdColonyAdEvents.load(this, AdColonyAd.INTERSTITIAL);
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        // A show while the ad is not ready does nothing and reports no event.
        if (isReady()) {
            // The page is stored first, so the events of this show carry it.
            adData.page = page;
            ad.show();
        }
    }
}
