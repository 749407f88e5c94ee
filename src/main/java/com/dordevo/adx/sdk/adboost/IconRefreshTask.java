/*
 * A Runnable that reloads an IconAdView's ad and then posts itself again on the view's handler
 * after the icon placement's configured interval. It keeps repeating until it is removed from that
 * handler.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.model.AdBoostConfig;

class IconRefreshTask implements Runnable {
	final IconAdView iconAdView;

	IconRefreshTask(IconAdView iconAdView) {
		this.iconAdView = iconAdView;
	}

	@Override
	public void run() {

		iconAdView.loadAd();

		// Seconds from config become milliseconds, e.g. 30 becomes 30000. The value is read again
		// on each run, so a config change applies from the next cycle.
		iconAdView.refreshTime = AdBoostConfig.getInstance()
				.getRefreshSeconds(AdPlacement.iconPlacement) * 1000;
		iconAdView.handler.postDelayed(this, iconAdView.refreshTime);
	}
}
