/*
 * Runnable carrying an activity, an icon rectangle and a click listener, passed unchanged to
 * IconManager.showIcon when run. Unlike the hide runnable, it lets exceptions propagate.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Activity;

import com.dordevo.adx.sdk.adboost.b.IconClickListener;

final class IconShower implements Runnable {

	final Activity activity;
	final int left;
	final int top;
	final int width;
	final int height;
	final IconClickListener listener;

	IconShower(Activity activity, int left, int top, int width, int height, IconClickListener listener) {
		this.activity = activity;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.listener = listener;
	}

	@Override
	public void run() {
		IconManager.getInstance().showIcon(activity, left, top, width, height, listener);
	}
}
