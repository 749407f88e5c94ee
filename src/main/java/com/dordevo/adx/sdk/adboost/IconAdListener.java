/*
 * Relays ad-unit events to an IconAdView. A shown view becomes the container's only child and the
 * icon is marked ready. Clicks, loads and errors reach the view's AdCallback when one is set.
 */
package com.dordevo.adx.sdk.adboost;

import android.view.View;

import com.dordevo.adx.sdk.adboost.ads.AdEventListener;
import com.dordevo.adx.sdk.adboost.ads.AdUnit;

class IconAdListener extends AdEventListener {
	final IconAdView iconAdView;

	IconAdListener(IconAdView iconAdView) {
		this.iconAdView = iconAdView;
	}

	@Override
	public void onAdClicked(AdUnit ad) {

		if (iconAdView.adListener != null) {
			iconAdView.adListener.onAdClicked();
		}
	}

	@Override
	public void onAdShown(AdUnit ad, View view) {

		iconAdView.removeAllViews();
		iconAdView.addView(view);
		iconAdView.isReady = true;

		if (iconAdView.adListener != null) {
			iconAdView.adListener.onAdLoaded();
		}
	}

	@Override
	public void onAdError(AdUnit ad, AdError error) {
		// Unlike the banner listener, an error leaves isReady unchanged, so a previously shown
		// icon still counts as ready.
		if (iconAdView.adListener != null && null != error) {
			iconAdView.adListener.onAdError(error.getErrorMessage());
		}
	}
}
