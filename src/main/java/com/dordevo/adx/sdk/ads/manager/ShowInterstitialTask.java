/*
 * Runnable that showInterstitialByType posts for units other than FineInterstitialAd, so the show
 * runs on the handler's thread; exceptions are logged, not thrown.
 */
package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;

class ShowInterstitialTask implements Runnable {
		final InterstitialManager manager;
		final String page;

		ShowInterstitialTask(InterstitialManager manager, String page) {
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
