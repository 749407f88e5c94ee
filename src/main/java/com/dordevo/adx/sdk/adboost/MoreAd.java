/*
 * Lazy singleton for the more-apps wall. show wires a MoreAdListener, starts the controller and
 * launches its activity.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.MoreAdController;
import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * The more-apps wall, shown in AdActivity.
 */
public class MoreAd {

	private static MoreAd moreAd;

	public static MoreAd getInstance() {
		if (moreAd == null) {
			moreAd = new MoreAd();
		}
		return moreAd;
	}

	private MoreAdController moreAdapter = new MoreAdController();

	AdCallback adListener;

	public boolean hasMore() {
		return MoreAdController.hasMore();
	}

	public void show() {
		// Any exception from these three steps is only logged, so show never throws.
		try {
			moreAdapter.setListener(new MoreAdListener(this));
			moreAdapter.start(AppContext.context);
			moreAdapter.launchActivity();
		} catch (Exception e) {
			Logger2.error("more show e", e);
		}
	}

	/**
	 * Stops the controller that show started.
	 */
	public void destroy() {
		moreAdapter.stop();
	}
}
