/*
 * Click handler for the banner layout's action button, delegating to SelfAdView.handleClick.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

class BannerActionClickListener implements View.OnClickListener {

	final SelfAdView adView;

	BannerActionClickListener(SelfAdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.handleClick();
	}
}
