/*
 * A singleton front for an OfferAdController. Construction attaches an OfferAdListenerBridge and
 * starts the controller with AppContext.context. show and showTask open an offer list or detail
 * for a tab, and destroy stops the controller. Launch and stop exceptions are logged, not thrown.
 * hasOffer asks the controller's static state, so its answer does not depend on this instance.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.OfferAdController;
import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

public class OfferAd {
	
	public OfferAd() {
		loadAd();
	}
	/**
	 * Built during class initialization, so the first use of OfferAd starts the controller, and
	 * AppContext.context must already be set. The instance field offerAdapter is initialized
	 * before the constructor body, so loadAd finds it ready.
	 */
	private static OfferAd offerAd = new OfferAd();
	public static OfferAd getInstance() {
		return offerAd;
	}
	
	private OfferAdController offerAdapter = new OfferAdController();
	
	public String getPlacementId() {
		return AdPlacement.offerPlacement;
	}
	
	AdCallback adListener;
	public void setAdListener(AdCallback adListener) {
		this.adListener = adListener;
	}
	
	public void loadAd() {
		// The listener is attached before start, so the controller has it from the outset.
		offerAdapter.setListener(new OfferAdListenerBridge(this));
		offerAdapter.start(AppContext.context);
	}
	
	public boolean hasOffer(int tab) {
		// This is a static check and does not reflect whether this instance's controller was
		// started or stopped.
		return OfferAdController.hasOffer(tab);
	}
	
	public void show(int tab) {
		try {
			if (offerAdapter != null) {
				offerAdapter.launchOffer(tab);
			}
		} catch (Exception e) {
			Logger2.error("offer show e", e);
		}
	}
	
	public void showTask(int tab) {
		try {
			if (offerAdapter != null) {
				offerAdapter.launchOfferDetail(tab);
			}
		} catch (Exception e) {
			Logger2.error("offer showTask e", e);
		}
	}
	
	public void destroy() {
		try {
			if (offerAdapter != null) {
				offerAdapter.stop();
			}
		} catch (Exception e) {
			Logger2.error("offer destory e", e);
		}
	}
}
