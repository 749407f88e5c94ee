package com.dordevo.adx.sdk.adboost;

import com.dordevo.adx.sdk.adboost.ads.InterstitialAd2;
import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * House interstitial: a self ad in AdActivity or a task interstitial, as the page's config says.
 */
public class InterstitialAd {

    private InterstitialAd2 interstitialAdapter = new InterstitialAd2();
    AdCallback adListener;

    public static boolean hasInterstitial(String page) {
        return InterstitialAd2.canShow(page);
    }

    public void setAdListener(AdCallback adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        interstitialAdapter.setListener(new InterstitialAdListener2(this));
        interstitialAdapter.load(AppContext.context);
    }

    public void show(String page) {
        interstitialAdapter.show(page);
    }

    void destroy() {
        interstitialAdapter.close();
    }
}
