/*
 * Passes a MoreAd unit's click, load and error events to the MoreAd's AdCallback when one is set.
 * Closing also destroys the MoreAd before the listener is told.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.AdUnit;

class MoreAdListener extends AdEventListener {
  final MoreAd moreAd;

  MoreAdListener(MoreAd moreAd) {
    this.moreAd = moreAd;
  }

  @Override
  public void onAdClicked(AdUnit adUnit) {

    if (moreAd.adListener != null) {
      moreAd.adListener.onAdClicked();
    }
  }

  @Override
  public void onAdLoaded(AdUnit adUnit) {

    if (moreAd.adListener != null) {
      moreAd.adListener.onAdLoaded();
    }
  }

  @Override
  public void onAdError(AdUnit adUnit, AdError error) {

    if (moreAd.adListener != null && null != error) {
      moreAd.adListener.onAdError(error.getErrorMessage());
    }

  }

  @Override
  public void onAdClosed(AdUnit adUnit) {
    // destroy runs first, and moreAd.adListener is read after destroy returns, so onAdClosed fires
    // only if a listener is still set at that point.
    moreAd.destroy();
    if (moreAd.adListener != null) {
      moreAd.adListener.onAdClosed();
    }
  }

}
