/*
 * Runnable that sets the given BannerAd's adView to INVISIBLE, so it keeps its layout space, and
 * logs any exception.
 */
package com.dordevo.adx.sdk.ads.manager;

import android.view.View;

import com.dordevo.adx.sdk.rule.Logger2;

class HideViewTask implements Runnable {
		final BannerAd owner;

		HideViewTask(BannerAd owner) { this.owner = owner; }

		@Override
		public void run() {
			try {
				owner.adView.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
	}
