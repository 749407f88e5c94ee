/*
 * Turns controller events for one InterstitialAd into calls on its AdCallback. Each event checks
 * for a null callback, so events arriving before setAdListener are dropped.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.AdUnit;

class InterstitialAdListener extends AdEventListener {
  final InterstitialAd interstitialAd;

  InterstitialAdListener(InterstitialAd interstitialAd) {
    this.interstitialAd = interstitialAd;
  }

  @Override
  public void onAdClicked(AdUnit adUnit) {

    if (interstitialAd.adListener != null) {
      interstitialAd.adListener.onAdClicked();
    }
  }

  @Override
  public void onAdLoaded(AdUnit adUnit) {

    if (interstitialAd.adListener != null) {
      interstitialAd.adListener.onAdLoaded();
    }
  }

  @Override
  public void onAdError(AdUnit adUnit, AdError error) {

    // A null error is dropped without any callback.
    if (interstitialAd.adListener != null && null != error) {
      interstitialAd.adListener.onAdError(error.getErrorMessage());
    }

  }

  @Override
  public void onAdExposed(AdUnit adUnit) {

    if (interstitialAd.adListener != null) {
      interstitialAd.adListener.onAdShow();
    }
  }

  @Override
  public void onAdClosed(AdUnit adUnit) {

    // Runs first, so the controller is closed even when no callback is set.
    interstitialAd.destroy();

    if (interstitialAd.adListener != null) {
      interstitialAd.adListener.onAdClosed();
    }
  }

}
