/*
 * Adapts the Adxmi native ad callbacks to the banner singleton's state and listener.
 */
package com.dordevo.adx.sdk.ads.adxmi;

import com.adxmi.android.AdError;
import com.adxmi.android.AdxmiNativeAd;
import com.adxmi.android.AdxmiNativeAdListener;

class NativeBannerListener implements AdxmiNativeAdListener
{
    final NativeBannerAd bannerAd;

    public void onLoadSuccess(AdxmiNativeAd adxmiNativeAd)
    {
        bannerAd.loading = false;
        // The view is built before success is reported, so a listener that calls getView right
        // away gets a filled container.
        bannerAd.buildBannerView();
        bannerAd.listener.onAdLoadSucceeded(bannerAd.adData, bannerAd);
    }

    public void onLoadError(AdxmiNativeAd adxmiNativeAd, AdError adError)
    {
        bannerAd.ready = false;
        bannerAd.listener.onAdNoFound(bannerAd.adData);
        // The message is the code and the SDK message joined by a comma, for example "3,no fill".
        bannerAd.listener.onAdError(bannerAd.adData, (new StringBuilder()).append(adError.getCode()).append(",").append(adError.getMessage()).toString(), null);
        bannerAd.reset();
    }

    public void onImpress(AdxmiNativeAd adxmiNativeAd)
    {
        // An impression uses up the shown view, so the banner stops reporting ready until another
        // load.
        bannerAd.ready = false;
        bannerAd.loading = false;
    }

    public void onClick(AdxmiNativeAd adxmiNativeAd)
    {
        bannerAd.listener.onAdClicked(bannerAd.adData);
    }

    NativeBannerListener(NativeBannerAd bannerAd)
    {
        this.bannerAd = bannerAd;
    }
}
