/*
 * Click handler for the whole native view, sharing SelfAdView.handleClick with its action button.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

class NativeRootClickListener implements View.OnClickListener {

	final SelfAdView adView;

	NativeRootClickListener(SelfAdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.handleClick();
	}
}
