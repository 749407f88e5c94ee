package com.adxmi.android;

/** Stand-in of the Adxmi SDK's video ad listener (the SDK is not part of this project). */
public interface AdxmiVideoAdListener {
    void onVideoLoadFailed(AdxmiVideoAd ad, AdError error);

    void onVideoLoaded(AdxmiVideoAd ad);

    void onVideoShow(AdxmiVideoAd ad);

    void onVideoStarted(AdxmiVideoAd ad);

    void onVideoClosed(AdxmiVideoAd ad);

    void onVideoRewarded(AdxmiVideoAd ad, VideoReward reward);

    void onVideoClick(AdxmiVideoAd ad);
}
