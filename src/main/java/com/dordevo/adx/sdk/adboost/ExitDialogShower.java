/*
 * Runnable that shows the exit interstitial through InterstitialAgent, or calls the exit callback
 * directly when there is no live activity to show it over. Any exception is logged rather than
 * thrown.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Activity;

import com.dordevo.adx.sdk.adboost.b.SimpleAdCallback;
import com.dordevo.adx.sdk.rule.Logger2;

final class ExitDialogShower implements Runnable {

	final Activity activity;
	final SimpleAdCallback exitListener;

	ExitDialogShower(Activity activity, SimpleAdCallback exitListener) {
		this.activity = activity;
		this.exitListener = exitListener;
	}

	@Override
	public void run() {
		try {
			// A null or finishing activity skips the ad, so the caller still exits.
			if (activity == null || activity.isFinishing()) {
				if (exitListener != null) {
					exitListener.onExit();
				}
			} else {
				InterstitialAgent.hasShowExit = true;
				InterstitialAgent.getInstance().setExitListener(exitListener);
				InterstitialAgent.getInstance().show();
			}
		} catch (Exception e) {
			Logger2.error("showExit error", e);
		}
	}
}
