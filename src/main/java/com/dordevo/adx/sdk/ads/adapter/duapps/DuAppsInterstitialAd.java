/*
 * Interstitial adapter for the DU platform, kept as one shared instance. loadAd hands the unit to
 * DuAppsAdEvents with the interstitial format and keeps the ad it returns. isReady asks that ad,
 * so show does nothing until a load has produced a ready ad.
 */
package com.dordevo.adx.sdk.ads.adapter.duapps;

import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.duapps.ad.DuAd;

/**
 * DuApps interstitial ("duapps").
 */
public final class DuAppsInterstitialAd extends BaseInterstitialAd {

    private static DuAppsInterstitialAd instance = new DuAppsInterstitialAd();
    private DuAd ad;

    private DuAppsInterstitialAd() {
    }

    public static DuAppsInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "duapps";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            // The returned ad replaces any earlier one, so isReady afterwards reflects only the
            // newest load.
            ad = DuAppsAdEvents.load(this, DuAd.INTERSTITIAL);
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            adData.page = page;
            ad.show();
        }
    }
}
