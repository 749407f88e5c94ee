/*
 * Runnable posted with a delay by showInterstitialDelayed; it shows the manager's currentUnit as
 * it is at run time and logs any exception.
 */
package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;

class DelayedShowInterstitialTask implements Runnable {
		final InterstitialManager manager;
		final String page;

		DelayedShowInterstitialTask(InterstitialManager manager, String page) {
			this.manager = manager; this.page = page;
		}

		@Override
		public void run() {
			try {
				manager.currentUnit.show(page);
			} catch (Exception e) {
				Logger2.logError("showInterstitial e", e);
			}
		}
	}
