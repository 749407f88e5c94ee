package com.dordevo.adx.sdk.adboost.ads;

import com.dordevo.adx.sdk.task.TaskViewListener;

/**
 * Maps the task view's show to onAdExposed, not onAdShown, and its close to onAdClosed.
 */
class InterstitialViewListener implements TaskViewListener {

	final InterstitialAd2 interstitialAd2;

	InterstitialViewListener(InterstitialAd2 interstitialAd2) {
		this.interstitialAd2 = interstitialAd2;
	}

	@Override
	public void onShow() {
		if (interstitialAd2.listener != null) {
			interstitialAd2.listener.onAdExposed(interstitialAd2);
		}
	}

	@Override
	public void onClose() {
		if (interstitialAd2.listener != null) {
			interstitialAd2.listener.onAdClosed(interstitialAd2);
		}
	}
}
