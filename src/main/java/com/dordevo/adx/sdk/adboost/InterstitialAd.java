/*
 * Wraps InterstitialAdController. loadAd attaches an InterstitialAdListener and loads with
 * AppContext.context, show passes the page name on, and destroy closes the controller.
 */
package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.InterstitialAdController;
import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * House interstitial: a self ad in AdActivity or a task interstitial, as the page's config says.
 */
public class InterstitialAd {

    private InterstitialAdController interstitialAdapter = new InterstitialAdController();
    AdCallback adListener;

    public static boolean hasInterstitial(String page) {
        return InterstitialAdController.canShow(page);
    }

    public void setAdListener(AdCallback adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        interstitialAdapter.setListener(new InterstitialAdListener(this));
        interstitialAdapter.load(AppContext.context);
    }

    public void show(String page) {
        interstitialAdapter.show(page);
    }

    /**
     * Package-private. InterstitialAdListener calls it when the ad closes, so the controller's
     * receiver is released before the next load.
     */
    void destroy() {
        interstitialAdapter.close();
    }
}
