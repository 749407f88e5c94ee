/*
 * Keeps one shared AppLovin interstitial adapter that loads through AppLovinAdEvents and shows the
 * received ad in a new dialog. isReady needs both a received ad and the loaded flag, which the
 * events object clears when the ad is hidden. This stops a shown ad from counting as ready again.
 */
package com.dordevo.adx.sdk.ads.adapter.applovin;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * AppLovin interstitial ("applovin"), of the zone in the ad id.
 */
public final class AppLovinInterstitialAd extends BaseInterstitialAd {

    private static AppLovinInterstitialAd instance = new AppLovinInterstitialAd();
    private AppLovinAdEvents events;

    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "applovin";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            events = AppLovinAdEvents.load(this);
        }
    }

    @Override
    public boolean isReady() {
        // The loaded check makes an already shown and hidden ad count as not ready, even though
        // events.ad still holds it.
        return events != null && events.ad != null && loaded;
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            adData.page = page;
            // A new dialog is made for each show.
            AppLovinInterstitialAdDialog dialog = new AppLovinInterstitialAdDialog(AppContext.context);
            // Routing display events to the events object lets it report the show and clear loaded
            // when the ad is hidden.
            dialog.setAdDisplayListener(events);
            dialog.showAndRender(events.ad);
        }
    }
}
