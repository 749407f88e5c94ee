package com.google.android.gms.ads.reward;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): rewarded video events.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoStarted();
}
