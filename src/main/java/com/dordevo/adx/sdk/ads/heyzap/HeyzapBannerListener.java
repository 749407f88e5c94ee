/*
 * Forwards Heyzap banner callbacks for one HeyzapBannerAd to its listener. It updates the ad's
 * loading and loaded flags before notifying, and both outcomes clear loading, so the next loadAd
 * is allowed through.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;

class HeyzapBannerListener implements HeyzapAds.BannerListener{

    final HeyzapBannerAd banner;

    HeyzapBannerListener(HeyzapBannerAd banner){
        this.banner = banner;
    }

    @Override
    public void onAdClicked(BannerAdView bannerAdView) {
        banner.listener.onAdClicked(banner.adData);
    }

    @Override
    public void onAdLoaded(BannerAdView bannerAdView) {
        banner.loaded = true;
        banner.loading = false;
        banner.listener.onAdLoadSucceeded(banner.adData,banner);
    }

    @Override
    public void onAdError(BannerAdView bannerAdView, HeyzapAds.BannerError bannerError) {
        banner.loaded = false;
        banner.loading = false;
        // Only a message is available from Heyzap, so no throwable is passed.
        banner.listener.onAdError(banner.adData,bannerError.getErrorMessage(),null);
    }
}
