/*
 * Forwards one ad unit's events to a BannerAdView and sets the view's package-private fields
 * directly. On show it mounts the rendered view at the banner's configured size and marks it
 * ready; on error it clears readiness. Clicks, loads and errors then reach the view's AdCallback
 * only when one is set.
 */
package com.dordevo.adx.sdk.adboost;

import android.view.View;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.AdUnit;

class BannerAdAdapterListener extends AdEventListener {
  final BannerAdView bannerAdView;

  BannerAdAdapterListener(BannerAdView bannerAdView) {
    this.bannerAdView = bannerAdView;
  }

  @Override
  public void onAdClicked(AdUnit adUnit) {
    if (bannerAdView.adListener != null) {
      bannerAdView.adListener.onAdClicked();
    }
  }

  @Override
  public void onAdShown(AdUnit adUnit, View view) {
    // The size comes from the banner's adSize, resolved against the view's context. The child gets
    // fixed layout params rather than wrap-content.
    int width = bannerAdView.adSize.getWidth(bannerAdView.getContext());
    int height = bannerAdView.adSize.getHeight(bannerAdView.getContext());

    bannerAdView.view = view;

    // Existing children are removed first, so a refresh replaces the old creative instead of
    // stacking a second one.
    bannerAdView.removeAllViews();
    bannerAdView.addView(bannerAdView.view, new ViewGroup.LayoutParams(width, height));
    // isReady is set before onAdLoaded, so a listener that checks readiness inside its callback
    // already sees true.
    bannerAdView.isReady = true;

    if (bannerAdView.adListener != null) {
      bannerAdView.adListener.onAdLoaded();
    }
  }

  @Override
  public void onAdError(AdUnit adUnit, AdError error) {
    // Readiness is cleared even when error is null; only the listener call needs a non-null error
    // to read its message.
    bannerAdView.isReady = false;
    if (bannerAdView.adListener != null && error != null) {
      bannerAdView.adListener.onAdError(error.getErrorMessage());
    }
  }
}
