/*
 * Loads and shows AdMob full-screen interstitials through a singleton. Each load that passes the
 * loading check and canLoad() builds a new InterstitialAd with a fresh InterstitialAdListener. It
 * then sends a request with the same test-device, family and non-personalized extras as the
 * banner. The listener sets loaded on success and clears it when the ad closes, so isReady holds
 * between a successful load and the close. show stores the page on adData before displaying.
 */
package com.dordevo.adx.sdk.ads.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;
import com.dordevo.adx.sdk.rule.RuleMatcher;

public final class AdMobInterstitialAd extends BaseInterstitialAd {
    private static AdMobInterstitialAd instance = new AdMobInterstitialAd();
    private InterstitialAd interstitialAd;
    private int retryCount = 0;
    /**
     * Holds the last built request; each loadInterstitial call replaces it.
     */
    private AdRequest request;

    private AdMobInterstitialAd() {
    }

    public static AdMobInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        // A repeat call while loading is skipped, but a call with null data still goes on to
        // super.loadAd.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (!canLoad()) {
            return;
        }
        loadInterstitial();
    }

    private void loadInterstitial() {
        try {
            // A new InterstitialAd replaces the previous one on every load, together with a new
            // listener.
            interstitialAd = new InterstitialAd(AppContext.context);
            interstitialAd.setAdUnitId(adData.adId);
            interstitialAd.setAdListener(createListener());
            listener.onAdInit(adData, adData.adId);
        } catch (Exception e) {
            listener.onAdError(adData, "init error!", e);
            return;
        }
        try {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
                builder.addTestDevice(SdkConfig.testDeviceId);
            }
            Bundle bundle = null;
            if (RuleMatcher.hasFamilyFlag()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                Logger2.log("AdMobInterstitial", "cacheAd", getPlatformName(), "interstitial", this.adData.page, "for family");
                bundle.putBoolean("is_designed_for_families", true);
            }
            if (!SdkConfig.agreed) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("npa", "1");
            }

            // Example: family flag off and agreed true leave the bundle null, so the else branch
            // logs "no family" and builds a plain request.
            if (bundle != null) {
                request = builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).tagForChildDirectedTreatment(true).build();
            } else {
                Logger2.log("AdMobInterstitial", "cacheAd", getPlatformName(), "interstitial", this.adData.page, "no family");
                request = builder.build();
            }

            // Start is reported just before loadAd; a failure while building or sending the
            // request goes to onAdError.
            listener.onAdStartLoad(adData);
            interstitialAd.loadAd(request);
        } catch (Exception e) {
            listener.onAdError(adData, "load add error!", e);
        }
    }

    private AdListener createListener() {
        return new InterstitialAdListener(this);
    }


    @Override
    public boolean isReady() {
        // interstitialAd is null until the first load passes canLoad(), so isReady is false before
        // that whatever loaded says.
        return interstitialAd != null && loaded;
    }

    @Override
    public String getPlatformName() {
        return "admob";
    }

    @Override
    public void show(String page) {
        // With no ad built yet show does nothing and reports nothing.
        if (interstitialAd != null) {
            try {
                // The page is stored on adData before show, so callbacks during display carry it.
                if (adData != null) {
                    adData.page = page;
                }
                interstitialAd.show();
            } catch (Exception e) {
                listener.onAdError(adData, "admob show interstitial error!",e);
            }
        }
    }

}
