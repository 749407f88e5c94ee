package com.heyzap.sdk.ads;

/** Stand-in of the Heyzap SDK's native ad listener (the SDK is not part of this project). */
public interface NativeListener {
    void onAdLoaded(NativeAd ad);

    void onAdShown(NativeAd ad);

    void onAdClicked(NativeAd ad);

    void onError(HeyzapAds.NativeError error);
}
