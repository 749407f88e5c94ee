/*
 * Runnable that AdsAgent.showBanner posts to the UI thread; it shows the banner in the stored
 * activity at the stored gravity and logs failures.
 */
package com.dordevo.adx.sdk.ads;

import android.app.Activity;

import com.dordevo.adx.sdk.ads.manager.BannerAd;
import com.dordevo.adx.sdk.rule.Logger2;

final class ShowBannerTask implements Runnable {

    final Activity activity;
    final int gravity;

    ShowBannerTask(Activity activity, int gravity) {
        this.activity = activity;
        this.gravity = gravity;
    }

    public void run() {
        try {
            BannerAd.getInstance().show(activity, gravity);
        } catch (Exception e) {
            Logger2.logError("AdsAgent showBanner error", e);
        }
    }
}
