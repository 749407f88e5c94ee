package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Posted with the configured delay; it shows whatever currentUnit holds at run time and only logs
 * failures.
 */
class DelayedShowInterstitialTask implements Runnable {
		final InterstitialManager outer;
		final String page;

		DelayedShowInterstitialTask(InterstitialManager outer, String p) {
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
