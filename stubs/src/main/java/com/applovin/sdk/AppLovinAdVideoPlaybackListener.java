package com.applovin.sdk;

/**
 * Stand-in of the AppLovin SDK (an ad service, not rebuilt here): video playback.
 */
public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
