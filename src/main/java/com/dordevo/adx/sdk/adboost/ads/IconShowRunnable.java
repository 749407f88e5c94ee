/*
 * Runs on the handler IconAd posts to: detaches the icon view from any earlier parent, then hands
 * it to the listener and reports the show when reports are enabled.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.ViewGroup;

import com.dordevo.adx.sdk.adboost.AdBoostSettings;
import com.dordevo.adx.sdk.adboost.AdPlacement;
import com.dordevo.adx.sdk.adboost.util.AdReporter;
import com.dordevo.adx.sdk.rule.Logger2;

class IconShowRunnable implements Runnable {

	final IconAd iconAd;

	IconShowRunnable(IconAd iconAd) {
		this.iconAd = iconAd;
	}

	@Override
	public void run() {
		// Android refuses to add a view that already has a parent, so it is removed first to let
		// the listener attach it again.
		ViewGroup parent = (ViewGroup) iconAd.iconView.getParent();
		if (parent != null) {
			parent.removeView(iconAd.iconView);
		}

		if (iconAd.adData != null) {
			try {
				Logger2.event(AdPlacement.adboostPlacement, AdPlacement.iconPlacement, null, "show==>" + iconAd.adData.pkgname);
				iconAd.listener.onAdShown(iconAd, iconAd.iconView);
				if (AdBoostSettings.reportEnabled) {
					AdReporter.report(AdPlacement.iconPlacement, null, AdReporter.SHOW, iconAd.adData);
				}
			} catch (Exception e) {
				Logger2.error(e);
			}
		}
	}
}
