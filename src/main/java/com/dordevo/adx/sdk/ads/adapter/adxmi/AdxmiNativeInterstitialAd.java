/*
 * Keeps one shared Adxmi native adapter that is also its own SDK listener and shows the ad as an
 * interstitial. loadAd takes the slot from the third underscore part of the ad id, creates the SDK
 * native ad with this object as listener and starts the load. onLoadSuccess sets the loaded flag
 * that isReady depends on. createAdView turns the loaded ad into a single clickable text strip.
 */
package com.dordevo.adx.sdk.ads.adapter.adxmi;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.adxmi.android.AdError;
import com.adxmi.android.AdxmiNativeAd;
import com.adxmi.android.AdxmiNativeAdListener;
import com.dordevo.adx.sdk.ads.adapter.NativeInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Adxmi native ad shown as an interstitial ("axnative"), of the slot in
 * "<appId>_<secret>_<slot>".
 */
public final class AdxmiNativeInterstitialAd extends NativeInterstitialAd implements AdxmiNativeAdListener {

    private static AdxmiNativeInterstitialAd instance = new AdxmiNativeInterstitialAd();
    private AdxmiNativeAd ad;

    private AdxmiNativeInterstitialAd() {
    }

    public static AdxmiNativeInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "axnative";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        // Example: "a_b_c" gives slot "c"; a null id or one with fewer than three parts loads
        // nothing.
        String[] ids = adData == null || adData.adId == null ? new String[0] : adData.adId.split("_");
        if (canLoad() && ids.length >= 3) {
            try {
                listener.onAdInit(adData, ids[2]);
                ad = new AdxmiNativeAd(AppContext.context, ids[2]);
                // The listener is attached before load so no result callback is missed.
                ad.setNativeListener(this);
                listener.onAdStartLoad(adData);
                // Any exception from creating or loading the ad is caught below and reported as an
                // init error.
                ad.load();
            } catch (Exception e) {
                listener.onAdError(adData, "initAd adXmiNative error!", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Unlike the video adapter, readiness is this adapter's loaded flag, which is set only in
        // onLoadSuccess.
        return ad != null && loaded;
    }

    @Override
    protected View createAdView() {
        if (!isReady()) {
            return null;
        }
        // The strip shows only the ad title on a fixed background.
        TextView view = new TextView(AppContext.context);
        view.setText(ad.getTitle());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(70, 130, 180));
        // Registering the strip as the action view hands its taps to the SDK, which reports them
        // through onClick.
        ad.registerActionView(view);
        return view;
    }

    @Override
    public void onLoadSuccess(AdxmiNativeAd nativeAd) {
        // The flags change before the success call, so a listener that checks right away sees the
        // ad as loaded.
        loading = false;
        loaded = true;
        listener.onAdLoadSucceeded(adData, this);
    }

    @Override
    public void onLoadError(AdxmiNativeAd nativeAd, AdError error) {
        listener.onAdNoFound(adData);
        // The SDK error code becomes the error text after not-found is reported; the adapter is
        // then reset.
        listener.onAdError(adData, String.valueOf(error.getCode()), null);
        reset();
    }

    @Override
    public void onImpress(AdxmiNativeAd nativeAd) {
    }

    @Override
    public void onClick(AdxmiNativeAd nativeAd) {
        listener.onAdClicked(adData);
    }
}
