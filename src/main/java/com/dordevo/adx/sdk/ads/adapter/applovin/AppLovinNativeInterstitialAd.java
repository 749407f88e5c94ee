package com.dordevo.adx.sdk.ads.adapter.applovin;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.dordevo.adx.sdk.ads.adapter.NativeInterstitialAd;
import com.dordevo.adx.sdk.ads.applovin.AppLovinNativeManager;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AppLovin native ad shown as an interstitial ("alnative"), from the batch AppLovinNativeManager
 * keeps.
 */
public final class AppLovinNativeInterstitialAd extends NativeInterstitialAd {

    private static AppLovinNativeInterstitialAd instance = new AppLovinNativeInterstitialAd();

    private AppLovinNativeInterstitialAd() {
    }

    public static AppLovinNativeInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "alnative";
    }

    @Override
    public void loadAd(AdData data) {
        super.loadAd(data);
        AppLovinNativeManager.getInstance().loadAds();
    }

    @Override
    public boolean isReady() {
        return AppLovinNativeManager.getInstance().isLoaded();
    }

    @Override
    protected View createAdView() {
        AppLovinNativeAd ad = isReady() ? AppLovinNativeManager.getInstance().nextAd() : null;
        return ad == null ? null : AppLovinNativeAdapter.createView(ad, this);
    }
}
