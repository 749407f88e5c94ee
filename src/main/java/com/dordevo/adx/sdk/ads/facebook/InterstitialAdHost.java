/*
 * Loads a Facebook native ad and makes it the view of a native interstitial. Each load that is
 * allowed creates a new NativeAd, and FacebookAdEvents marks it loaded. createAdView, the hook of
 * the NativeInterstitialAd base class, builds the view to show from the loaded ad.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordevo.adx.sdk.ads.adapter.NativeInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;

/**
 * Facebook native ad shown as an interstitial ("fbnative"), of the placement in the ad id.
 */
public final class InterstitialAdHost extends NativeInterstitialAd {

    private static InterstitialAdHost instance = new InterstitialAdHost();
    private NativeAd ad;

    private InterstitialAdHost() {
    }

    public static InterstitialAdHost getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "fbnative";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
                AdSettings.addTestDevice(SdkConfig.testDeviceId);
            }
            ad = new NativeAd(AppContext.context, adData.adId);
            // FacebookAdEvents serves here as a plain AdListener. Its interstitial-only callbacks
            // do not come from a native ad.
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
    protected View createAdView() {
        // This gives null until the ad has loaded; ad is null before the first load that is
        // allowed.
        if (!isReady()) {
            return null;
        }
        TextView view = new TextView(AppContext.context);
        // Title and subtitle go on two lines of one text view.
        view.setText(ad.getAdTitle() + "\n" + ad.getAdSubtitle());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(66, 103, 178));
        // Registering the view lets the SDK count its impression and handle a tap on it as the ad
        // click.
        ad.registerViewForInteraction(view);
        return view;
    }
}
