/*
 * Runnable that AdsAgent.showBottomBanner posts to the UI thread to show the banner at the bottom
 * of the stored activity, logging any exception instead of throwing.
 */
package com.dordevo.adx.sdk.ads;

import android.app.Activity;
import android.view.Gravity;

import com.dordevo.adx.sdk.ads.manager.BannerAd;
import com.dordevo.adx.sdk.rule.Logger2;

final class ShowBottomBannerTask implements Runnable {
    final Activity activity;

    ShowBottomBannerTask(Activity activity) {
        this.activity = activity;
    }
        public void run() {
        try {
            // The same as showBanner with bottom gravity.
            BannerAd.getInstance().show(activity, Gravity.BOTTOM);
        } catch (Exception e) {
            Logger2.logError("AdsAgent showBanner error", e);
        }
    }
}
