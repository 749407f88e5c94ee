package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Posted by showInterstitialPlain. currentUnit is read at run time on the main thread, and any
 * exception, including a null unit, is only logged.
 */
class ShowInterstitialNowTask implements Runnable {
        final InterstitialManager outer;
        final String page;

        ShowInterstitialNowTask(InterstitialManager outer, String p) {
            this.outer = outer; this.page = p;
        }

        @Override
        public void run() {
            try {
                outer.currentUnit.show(page);
            } catch (Exception e) {
                Logger2.logError("showInterstitial e", e);
            }
        }
    }
