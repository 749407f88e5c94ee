package com.dordevo.adx.sdk.ads;

import android.app.Activity;

import com.dordevo.adx.sdk.ads.manager.BannerAd;
import com.dordevo.adx.sdk.rule.Logger2;

final class ShowBottomBannerTask implements Runnable {
    final Activity activity;

    ShowBottomBannerTask(Activity activity) {
        this.activity = activity;
    }
        public void run() {
        try {
            // 80 is Android's Gravity.BOTTOM, so this matches showBanner with bottom gravity.
            BannerAd.getInstance().show(activity, 80);
        } catch (Exception localException) {
            Logger2.logError("AdsAgent showBanner error", localException);
        }
    }
}
