/*
 * Runnable posted to the UI thread by AdsAgent.hideInterstitial; it releases the current
 * interstitial through InterstitialManager and logs failures.
 */
package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.ads.manager.InterstitialManager;
import com.dordevo.adx.sdk.rule.Logger2;

final class HideInterstitialTask implements Runnable {

    public void run() {
        try {
            InterstitialManager.getInstance().releaseInterstitial();
        } catch (Exception e) {
            Logger2.logError("AdsAgent hideInterstitial error", e);
        }
    }
}
