/*
 * Keeps one shared Adxmi full-screen video adapter that is also its own SDK listener. loadAd takes
 * the slot from the third underscore part of the ad id, creates the SDK video ad, attaches this
 * object as its listener and starts the load. The SDK's callbacks then update loading and loaded
 * and forward show, click, close and failure to the listener. show plays the video only while the
 * SDK ad reports ready.
 */
package com.dordevo.adx.sdk.ads.adapter.adxmi;

import com.adxmi.android.AdError;
import com.adxmi.android.AdxmiVideoAd;
import com.adxmi.android.AdxmiVideoAdListener;
import com.adxmi.android.VideoReward;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Adxmi interstitial ("adxmi"): a full-screen video ad of the slot in "<appId>_<secret>_<slot>".
 */
public final class AdxmiInterstitialAd extends BaseInterstitialAd implements AdxmiVideoAdListener {

    private static AdxmiInterstitialAd instance = new AdxmiInterstitialAd();
    private AdxmiVideoAd ad;

    private AdxmiInterstitialAd() {
    }

    public static AdxmiInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "adxmi";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        // Example: "a_b_c" splits into three parts and "c" is the slot; a null id or one with
        // fewer parts, such as "a_c", gives too few parts and nothing loads.
        String[] ids = adData == null || adData.adId == null ? new String[0] : adData.adId.split("_");
        if (canLoad() && ids.length >= 3) {
            try {
                // Only the slot part is passed on, both to init and to the SDK ad.
                listener.onAdInit(adData, ids[2]);
                ad = new AdxmiVideoAd(AppContext.context, ids[2]);
                // The listener is attached before load so no result callback is missed.
                ad.setVideoAdListener(this);
                listener.onAdStartLoad(adData);
                // Any exception from creating or loading the ad is caught below and reported as an
                // init error.
                ad.load();
            } catch (Exception e) {
                listener.onAdError(adData, "initAd adXmi video error!", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is the SDK ad's own state, not the loaded flag.
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            adData.page = page;
            ad.show();
        }
    }

    @Override
    public void onVideoLoadFailed(AdxmiVideoAd videoAd, AdError error) {
        listener.onAdNoFound(adData);
        // The SDK error code becomes the error text after not-found is reported; the adapter is
        // then reset.
        listener.onAdError(adData, String.valueOf(error.getCode()), null);
        reset();
    }

    @Override
    public void onVideoLoaded(AdxmiVideoAd videoAd) {
        // The flags change before the success call, so a listener that checks right away sees the
        // ad as loaded.
        loading = false;
        loaded = true;
        listener.onAdLoadSucceeded(adData, this);
    }

    @Override
    public void onVideoShow(AdxmiVideoAd videoAd) {
        listener.onAdShow(adData);
    }

    @Override
    public void onVideoStarted(AdxmiVideoAd videoAd) {
    }

    @Override
    public void onVideoClosed(AdxmiVideoAd videoAd) {
        // Closing clears loaded before the listener hears of it.
        loaded = false;
        listener.onAdClosed(adData);
    }

    @Override
    public void onVideoRewarded(AdxmiVideoAd videoAd, VideoReward reward) {
    }

    @Override
    public void onVideoClick(AdxmiVideoAd videoAd) {
        listener.onAdClicked(adData);
    }
}
