/*
 * Loads a Facebook Audience Network banner into an AdView and hands that view out once it has
 * loaded. Each load that is allowed builds a new AdView, and FacebookAdEvents sets loaded and
 * reports to the listener.
 */
package com.dordevo.adx.sdk.ads.facebook;

import android.text.TextUtils;
import android.view.View;

import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;

/**
 * Facebook banner ("facebook"), of the placement in the ad id.
 */
public final class BannerAdManager extends BaseBannerAd {

    private static BannerAdManager instance = new BannerAdManager();
    private AdView ad;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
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
        // canLoad is the base class's gate. When it refuses, no AdView is built and the previous
        // one is kept.
        if (canLoad()) {
            // The test device is registered before the request, so this device gets test ads.
            if (!TextUtils.isEmpty(SdkConfig.testDeviceId)) {
                AdSettings.addTestDevice(SdkConfig.testDeviceId);
            }
            ad = new AdView(AppContext.context, adData.adId);
            ad.setAdListener(new FacebookAdEvents(this));
            listener.onAdStartLoad(adData);
            ad.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        // loaded alone is not enough, because ad stays null until the first load that is allowed.
        return ad != null && loaded;
    }

    @Override
    public View getView() {
        return isReady() ? ad : null;
    }
}
