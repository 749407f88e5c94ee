package com.dordevo.adx.sdk.adboost;

import android.app.Activity;

import com.dordevo.adx.sdk.adboost.b.IconClickListener;

/**
 * Holds the icon's position, size and click listener so IconManager.showIcon can run later as a
 * Runnable. The offsets come in SelfAgent.showIcon's order, y first; offerX is the left margin.
 */
final class IconShower implements Runnable {

	final Activity activity;
	final int offerY;
	final int offerX;
	final int width;
	final int height;
	final IconClickListener listener;

	IconShower(Activity activity, int offerY, int offerX, int width, int height, IconClickListener listener) {
		this.activity = activity;
		this.offerY = offerY;
		this.offerX = offerX;
		this.width = width;
		this.height = height;
		this.listener = listener;
	}

	@Override
	public void run() {
		IconManager.getInstance().showIcon(activity, offerX, offerY, width, height, listener);
	}
}
