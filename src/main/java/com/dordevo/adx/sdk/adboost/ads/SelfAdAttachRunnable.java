package com.dordevo.adx.sdk.adboost.ads;

import android.view.ViewGroup;

/**
 * Runs on the main thread. The listener is non-null because render posts this only when one is
 * set.
 */
class SelfAdAttachRunnable implements Runnable {

	final SelfAdView adView;

	SelfAdAttachRunnable(SelfAdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		// A view can have only one parent, so it is detached before the listener adds it
		// elsewhere.
		ViewGroup vGroup = (ViewGroup) adView.adView.getParent();
		if (vGroup != null) {
			vGroup.removeView(adView.adView);
		}
		adView.listener.onAdShown(adView, adView.adView);
	}

}
