/*
 * Click handler for the whole banner view, delegating to SelfAdView.handleClick like its button.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

class BannerRootClickListener implements View.OnClickListener {

	final SelfAdView adView;

	BannerRootClickListener(SelfAdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.handleClick();
	}
}
