/*
 * Translates ExitAd full-screen events into the exit-dialog calls of SimpleAdCallback. The ad
 * appearing becomes onExit and its closing becomes onNo, while load, click and error pass straight
 * through. agent.listener is read at each event, so a listener set after loading still receives
 * later events.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.AdUnit;
import com.dordevo.adx.sdk.adboost.ads.FullScreenAdListener;

class InterstitialAgentListener extends FullScreenAdListener {
	final InterstitialAgent agent;

	InterstitialAgentListener(InterstitialAgent agent) {
		this.agent = agent;
	}

	@Override
	public void onAdLoaded(AdUnit ad) {
		// The base handler runs first, so FullScreenAdListener's own load handling finishes before
		// the agent's listener is told.
		super.onAdLoaded(ad);

		if (agent.listener != null) {
			agent.listener.onAdLoaded();
		}
	}

	@Override
	public void onInterstitialShow(AdUnit ad) {
		if (agent.listener != null) {
			agent.listener.onExit();
		}
	}

	@Override
	public void onInterstitialClose(AdUnit ad) {
		if (agent.listener != null) {
			agent.listener.onNo();
		}
	}

	@Override
	public void onAdClicked(AdUnit ad) {
		if (agent.listener != null) {
			agent.listener.onAdClicked();
		}
	}

	@Override
	public void onAdError(AdUnit ad, AdError error) {
		if (agent.listener != null && null != error) {
			agent.listener.onAdError(error.getErrorMessage());
		}
	}
}
