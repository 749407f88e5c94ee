/*
 * Interstitial adapter for IronSource, kept as one shared instance. loadAd hands itself to
 * IronSourceAdEvents with the interstitial format. That class creates the ad for the placement
 * after the first '_' of the unit's id and attaches a listener to it. show records the page before
 * showing a ready ad.
 */
package com.dordevo.adx.sdk.ads.adapter.ironsource;

import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.ironsource.mediationsdk.IronSourceAd;

/**
 * IronSource interstitial ("ironsource").
 */
public final class IronSourceInterstitialAd extends BaseInterstitialAd {

    private static IronSourceInterstitialAd instance = new IronSourceInterstitialAd();
    private IronSourceAd ad;

    private IronSourceInterstitialAd() {
    }

    public static IronSourceInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "ironsource";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            // Example: the id "key_inter" loads placement "inter"; an id with no '_' is used
            // whole, since indexOf gives -1 and the substring starts at 0.
            ad = IronSourceAdEvents.load(this, IronSourceAd.INTERSTITIAL);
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
