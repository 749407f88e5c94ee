package com.adxmi.android;

/** Stand-in of the Adxmi SDK's native ad listener (the SDK is not part of this project). */
public interface AdxmiNativeAdListener {
    void onLoadSuccess(AdxmiNativeAd ad);

    void onLoadError(AdxmiNativeAd ad, AdError error);

    void onImpress(AdxmiNativeAd ad);

    void onClick(AdxmiNativeAd ad);
}
