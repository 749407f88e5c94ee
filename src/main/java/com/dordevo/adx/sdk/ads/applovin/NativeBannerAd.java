/*
 * Builds a banner strip from the next ad of the AppLovin native batch that AppLovinNativeManager
 * shares with AppLovinNativeInterstitialAdapter. Each getView call takes an ad that the
 * interstitial can then no longer show.
 */
package com.dordevo.adx.sdk.ads.applovin;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AppLovin native ad laid out as a banner strip.
 */
public final class NativeBannerAd extends BaseBannerAd {
    private static NativeBannerAd instance = new NativeBannerAd();

    private NativeBannerAd() {
    }

    public static NativeBannerAd getInstance() {
        return instance;
    }

    @Override
    public void loadAd(AdData data) {
        super.loadAd(data);
        // The batch is asked for only when super.loadAd leaves loading set.
        if (loading) {
            AppLovinNativeManager.getInstance().loadAds();
        }
    }

    @Override
    public boolean isReady() {
        return AppLovinNativeManager.getInstance().isLoaded();
    }

    /**
     * Builds the banner from the next ad of the batch; null when the batch has none.
     */
    @Override
    public View getView() {
        AppLovinNativeAd ad = AppLovinNativeManager.getInstance().nextAd();
        if (ad == null) {
            return null;
        }
        // The same binder as the interstitial fills the title, description and install button of
        // the banner layout.
        return AppLovinNativeAdapter.getInstance().bindAd(ad, R.layout.dordevo_banner_fb, R.id.dordevo_adTitleTextView,
                R.id.dordevo_adDescTextView, R.id.dordevo_installBtn);
    }

    @Override
    public String getPlatformName() {
        return "alnative";
    }
}
