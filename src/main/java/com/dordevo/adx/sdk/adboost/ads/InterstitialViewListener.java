/*
 * Relays a task interstitial's show as exposed and its close as closed to the controller's
 * listener, if set; the controller uses it only for the mixed-mode task fallback.
 */
package com.dordevo.adx.sdk.adboost.ads;

import com.dordevo.adx.sdk.task.TaskViewListener;

class InterstitialViewListener implements TaskViewListener {

	final InterstitialAdController interstitialAd;

	InterstitialViewListener(InterstitialAdController interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onShow() {
		if (interstitialAd.listener != null) {
			interstitialAd.listener.onAdExposed(interstitialAd);
		}
	}

	@Override
	public void onClose() {
		if (interstitialAd.listener != null) {
			interstitialAd.listener.onAdClosed(interstitialAd);
		}
	}
}
