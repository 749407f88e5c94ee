/*
 * Click handler for the native layout's action button, delegating to SelfAdView.handleClick.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {

	final SelfAdView adView;

	ActionButtonClickListener(SelfAdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.handleClick();
	}
}
