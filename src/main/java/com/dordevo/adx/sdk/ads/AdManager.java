package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.adboost.InterstitialAgent;
import com.dordevo.adx.sdk.adboost.SelfAgent;
import com.dordevo.adx.sdk.adboost.util.AdBoostUtil;

/**
 * Thin facade over the adboost helpers. The single instance is created when the class loads.
 */
public class AdManager {

    private static AdManager instance = new AdManager();

    private AdManager() {

    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean hasOffer() {
        return SelfAgent.hasOffer();
    }

    public void recordEvent(String event) {

        AdBoostUtil.record(event);
    }

    /**
     * Returns InterstitialAgent.hasShowExit as is, so "enabled" means only that flag.
     */
    public boolean isEnabled() {
        return InterstitialAgent.hasShowExit;
    }

    /**
     * Without a gift template a house gift is an offer of the offer wall, not an interstitial.
     */
    public void showGift(String placement) {
        SelfAgent.showOfferTask();
    }
}
