package com.dordevo.adx.sdk.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Native banner events. A loaded ad is bound into the banner view before success is reported, so
 * the banner is ready when the listener hears of it.
 */
class FacebookNativeAdListener implements AdListener {

    final FacebookNativeAd owner;

    FacebookNativeAdListener(FacebookNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.loading = false;
        owner.bindAdView();
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, String.valueOf(adError.getErrorCode()), null);
        owner.reset();
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        owner.listener.onAdShow(owner.adData);
    }
}
