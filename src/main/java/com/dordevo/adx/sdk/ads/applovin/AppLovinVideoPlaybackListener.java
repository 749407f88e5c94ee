/*
 * Grants the reward from playback results: onRewarded fires only when the SDK reports the video
 * fully watched, whatever percentViewed is. A partly watched video gives no reward and no other
 * event. Playback start is only logged, with the page stored by show.
 */
package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.dordevo.adx.sdk.rule.Logger2;

class AppLovinVideoPlaybackListener implements AppLovinAdVideoPlaybackListener{
    final AppLovinRewardedVideoManager owner;

    AppLovinVideoPlaybackListener(AppLovinRewardedVideoManager owner) {
        this.owner = owner;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        Logger2.log("AppLovinVideo", "createVideoPlaybackListener", owner.getPlatformName(), "video", owner.adData.page, "videoPlaybackBegan called!");

    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        if (fullyWatched) {
            owner.listener.onRewarded(owner.adData);
        }
    }
}
