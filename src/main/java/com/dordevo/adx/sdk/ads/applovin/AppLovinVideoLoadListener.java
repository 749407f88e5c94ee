/*
 * Receives rewarded video load results. On success it stores the ad for zone shows, clears
 * loading, sets adReady and reports success with the shared manager. On failure it reports
 * no-fill, then the error code, then asks the manager to retry.
 */
package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinVideoLoadListener implements AppLovinAdLoadListener {
    final AppLovinRewardedVideoManager owner;

    AppLovinVideoLoadListener(AppLovinRewardedVideoManager owner) {
        this.owner = owner;
    }

    public void adReceived(AppLovinAd ad) {
        owner.appLovinAd = ad;
        owner.loading = false;
        owner.adReady = true;
        owner.listener.onAdLoadSucceeded(owner.adData, AppLovinRewardedVideoManager.getInstance());
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, String.valueOf(errorCode), null);
        owner.retry();
    }
}
