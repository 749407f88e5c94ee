/*
 * Adapter forwarding an ad unit's events to the owning OfferAd's listener, skipping each call when
 * no listener is set. Errors are forwarded as their message, and only when the error is non-null.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.AdUnit;

class OfferAdListenerBridge extends AdEventListener {

	final OfferAd offerAd;

	OfferAdListenerBridge(OfferAd offerAd) {
		this.offerAd = offerAd;
	}

	@Override
	public void onAdClicked(AdUnit adUnit) {
		if (offerAd.adListener != null) {
			offerAd.adListener.onAdClicked();
		}
	}

	@Override
	public void onAdLoaded(AdUnit adUnit) {
		if (offerAd.adListener != null) {
			offerAd.adListener.onAdLoaded();
		}
	}

	@Override
	public void onAdError(AdUnit adUnit, AdError error) {
		if (offerAd.adListener != null && error != null) {
			offerAd.adListener.onAdError(error.getErrorMessage());
		}
	}

	@Override
	public void onAdClosed(AdUnit adUnit) {
		// The offer ad is destroyed before its listener hears of the close.
		offerAd.destroy();
		if (offerAd.adListener != null) {
			offerAd.adListener.onAdClosed();
		}
	}
}
