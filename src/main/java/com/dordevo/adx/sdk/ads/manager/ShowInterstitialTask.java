package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Reads currentUnit when it runs, not when posted, so a later selection or release changes what is
 * shown.
 */
class ShowInterstitialTask implements Runnable {
		final InterstitialManager outer;
		final String page;

		ShowInterstitialTask(InterstitialManager outer, String p) {
			this.outer = outer; this.page = p;
		}

		@Override
		public void run() {
			try {
				outer.currentUnit.show(page);
			} catch (Exception e) {
				Logger2.logError("showInterstitial e", e);
			}
		}
	}
