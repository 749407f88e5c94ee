/*
 * Receives AppLovin reward validation callbacks for the rewarded video manager and only logs them
 * with the page set by show. A verified reward does nothing here; the reward itself comes from
 * AppLovinVideoPlaybackListener when playback completes. The over-quota, rejected,
 * failed-validation and declined-to-view cases each write their own log message and raise no
 * listener event or state change.
 */
package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.Map;

class AppLovinVideoRewardListener implements AppLovinAdRewardListener{
    final AppLovinRewardedVideoManager owner;

    AppLovinVideoRewardListener(AppLovinRewardedVideoManager owner) {
        this.owner = owner;
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map response) {
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map response) {
        Logger2.log("AppLovinVideo", "createRewardListener", owner.getPlatformName(), "video", owner.adData.page, "userOverQuota called!");
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map response) {
        Logger2.log("AppLovinVideo", "createRewardListener", owner.getPlatformName(), "video", owner.adData.page, "userRewardRejected called!");
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
        Logger2.log("AppLovinVideo", "createRewardListener", owner.getPlatformName(), "video", owner.adData.page, "validationRequestFailed called!");
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
        Logger2.log("AppLovinVideo", "createRewardListener", owner.getPlatformName(), "video", owner.adData.page, "userDeclinedToViewAd called!");
    }
}
