/*
 * Bridges a NativeAd's events to a NativeAdView. A shown view replaces the container's children
 * and marks it ready, and clicks, loads and errors go to the view's AdCallback when one is set. An
 * error does not change isReady; NativeAdView.loadAd clears the flag before each load instead.
 */
package com.dordevo.adx.sdk.adboost;

import android.view.View;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.AdUnit;

class NativeAdListener extends AdEventListener {
  final NativeAdView nativeAdView;

  NativeAdListener(NativeAdView nativeAdView) {
    this.nativeAdView = nativeAdView;
  }

  @Override
  public void onAdClicked(AdUnit adUnit) {

    if (nativeAdView.adListener != null) {
      nativeAdView.adListener.onAdClicked();
    }
  }

  @Override
  public void onAdShown(AdUnit adUnit, View view) {
    nativeAdView.removeAllViews();
    nativeAdView.addView(view);
    nativeAdView.isReady = true;

    if (nativeAdView.adListener != null) {
      nativeAdView.adListener.onAdLoaded();
    }
  }

  @Override
  public void onAdError(AdUnit adUnit, AdError error) {
    if (nativeAdView.adListener != null) {
      nativeAdView.adListener.onAdError(error.getErrorMessage());
    }
  }
}
