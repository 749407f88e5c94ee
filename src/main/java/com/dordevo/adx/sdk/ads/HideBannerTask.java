/*
 * Runnable, posted to the UI thread by AdsAgent.hideBanner, that hides the banner for the stored
 * activity and logs any exception instead of throwing.
 */
package com.dordevo.adx.sdk.ads;

import android.app.Activity;

import com.dordevo.adx.sdk.ads.manager.BannerAd;
import com.dordevo.adx.sdk.rule.Logger2;

final class HideBannerTask implements Runnable {

    final Activity activity;

    HideBannerTask(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            BannerAd.getInstance().hide(activity);
        } catch (Exception e) {
            Logger2.logError("AdsAgent hideBanner error", e);
        }
    }
}
