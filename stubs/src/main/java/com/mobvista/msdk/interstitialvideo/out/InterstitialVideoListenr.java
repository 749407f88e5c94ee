package com.mobvista.msdk.interstitialvideo.out;

/** Stand-in of the Mobvista SDK's interstitial video listener (the SDK is not part of this project; the spelling is the callers'). */
public interface InterstitialVideoListenr {
    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onShowFail(String errorMsg);

    void onAdClose(boolean isComplete);

    void onVideoAdClicked(String unitId);
}
