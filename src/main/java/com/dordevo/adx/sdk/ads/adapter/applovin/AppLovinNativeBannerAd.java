package com.dordevo.adx.sdk.ads.adapter.applovin;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.applovin.AppLovinNativeManager;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AppLovin native ad shown as a banner ("alnative"), from the batch AppLovinNativeManager keeps.
 */
public final class AppLovinNativeBannerAd extends BaseBannerAd {

    private static AppLovinNativeBannerAd instance = new AppLovinNativeBannerAd();
    private AppLovinNativeAd ad;
    private View view;

    private AppLovinNativeBannerAd() {
    }

    public static AppLovinNativeBannerAd getInstance() {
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
        return view != null || AppLovinNativeManager.getInstance().isLoaded();
    }

    /**
     * One ad of the batch for the banner, kept attached by the banner container.
     */
    @Override
    public View getView() {
        if (view == null && AppLovinNativeManager.getInstance().isLoaded()) {
            ad = AppLovinNativeManager.getInstance().nextAd();
            view = ad == null ? null : AppLovinNativeAdapter.createView(ad, this);
        }
        return view;
    }
}
