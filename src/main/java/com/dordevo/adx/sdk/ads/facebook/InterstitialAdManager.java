/*
 * Loads and shows a Facebook Audience Network interstitial. Each load that is allowed builds a new
 * InterstitialAd. Its FacebookAdEvents sets loaded, reports the show and the close, and clears
 * loaded when the ad is dismissed.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.text.TextUtils;

import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;

/**
 * Facebook interstitial ("facebook"), of the placement in the ad id.
 */
public final class InterstitialAdManager extends BaseInterstitialAd {

    private static InterstitialAdManager instance = new InterstitialAdManager();
    private InterstitialAd ad;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "facebook";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        // canLoad is the base class's gate. When it refuses, nothing is built and the previous ad
        // is kept.
        if (canLoad()) {
            if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
                AdSettings.addTestDevice(SdkConfig.testDeviceId);
            }
            ad = new InterstitialAd(AppContext.context, adData.adId);
            ad.setAdListener(new FacebookAdEvents(this));
            listener.onAdStartLoad(adData);
            ad.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && loaded;
    }

    @Override
    public void show(String page) {
        // Without a loaded ad, show does nothing and reports nothing. The page is recorded only
        // for an ad that is shown.
        if (isReady()) {
            adData.page = page;
            // onAdShow is reported later, by onInterstitialDisplayed, and not here.
            ad.show();
        }
    }
}
