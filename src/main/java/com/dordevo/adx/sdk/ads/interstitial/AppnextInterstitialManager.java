/*
 * Loads and shows an Appnext interstitial. Each load that is allowed builds a new Interstitial and
 * sends its load, open, close and error callbacks to one AppnextAdEvents. Readiness is asked of
 * the Appnext ad itself, not of the loaded flag.
 */
package com.dordevo.adx.sdk.ads.interstitial;

import com.appnext.ads.interstitial.Interstitial;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Appnext interstitial ("appnext").
 */
public final class AppnextInterstitialManager extends BaseInterstitialAd {

    private static AppnextInterstitialManager instance = new AppnextInterstitialManager();
    private Interstitial ad;

    private AppnextInterstitialManager() {
    }

    public static AppnextInterstitialManager getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "appnext";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            // A failure while building or starting the load is reported to the listener as an
            // error, not thrown to the caller.
            try {
                ad = new Interstitial(AppContext.context, adData.adId);
                AppnextAdEvents events = new AppnextAdEvents(this);
                ad.setOnAdLoadedCallback(events);
                ad.setOnAdOpenedCallback(events);
                ad.setOnAdClosedCallback(events);
                // No click or video-end callback is registered here, so this adapter reports
                // neither.
                ad.setOnAdErrorCallback(events);
                listener.onAdInit(adData, adData.adId);
                listener.onAdStartLoad(adData);
                ad.loadAd();
            } catch (Exception e) {
                listener.onAdError(adData, "load appnext interstitial error!", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        // The Appnext SDK's isAdLoaded decides readiness, so the loaded flag that AppnextAdEvents
        // sets is not read here.
        return ad != null && ad.isAdLoaded();
    }

    @Override
    public void show(String page) {
        // Without a loaded ad, nothing is shown or reported.
        if (isReady()) {
            adData.page = page;
            ad.showAd();
        }
    }
}
