/*
 * Posted by SelfAdView once rendering finishes: detaches the ad view from any old parent, then
 * gives it to the listener, which SelfAdView posts only when one is set.
 */
package com.dordevo.adx.sdk.adboost.ads;

import android.view.ViewGroup;

class SelfAdAttachRunnable implements Runnable {

	final SelfAdView selfAdView;

	SelfAdAttachRunnable(SelfAdView selfAdView) {
		this.selfAdView = selfAdView;
	}

	@Override
	public void run() {
		ViewGroup parent = (ViewGroup) selfAdView.adView.getParent();
		if (parent != null) {
			parent.removeView(selfAdView.adView);
		}
		selfAdView.listener.onAdShown(selfAdView, selfAdView.adView);
	}

}
