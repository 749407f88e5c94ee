/*
 * A singleton wrapper around an ExitAd that starts loading as soon as it is constructed. It routes
 * the ad's full-screen events, through InterstitialAgentListener, to the one SimpleAdCallback
 * given to setExitListener. The first use of this class triggers a load with AppContext.context,
 * so that context has to be available by then.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.ExitAd;
import com.dordevo.adx.sdk.adboost.b.SimpleAdCallback;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

public class InterstitialAgent {
	
	/**
	 * Created during class initialization. The constructor is public, so any other new
	 * InterstitialAgent also starts its own load.
	 */
	private static InterstitialAgent instance = new InterstitialAgent();
	SimpleAdCallback listener;
	
	/**
	 * An instance field initializer runs before the constructor body, so adapter already exists
	 * when the constructor calls loadAd.
	 */
	private ExitAd adapter = new ExitAd();
	
	public InterstitialAgent() {
		loadAd();
	}
	
	public static InterstitialAgent getInstance() {
		return instance;
	}

	public void setExitListener(SimpleAdCallback listener) {
		this.listener = listener;
	}
	
	// Whether the exit dialog has already been shown
    public static boolean hasShowExit;
    
	public void show() {
		try {
			if (adapter != null) {
				// Any exception from showing is logged and not passed to the caller.
				adapter.show();
			}
		} catch (Exception e) {
			Logger2.error("Interstitial show e", e);
		}
	}
	
	public void loadAd() {
		// The bridge reads this agent's listener field at event time, so a listener set after
		// loading still gets later events.
		adapter.setListener(new InterstitialAgentListener(this));
		adapter.load(AppContext.context);
	}
}
