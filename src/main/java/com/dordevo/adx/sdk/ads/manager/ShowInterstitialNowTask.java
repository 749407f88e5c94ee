/*
 * Runnable that showInterstitialPlain posts with no delay; it shows the manager's currentUnit as
 * read at run time, so a later selection or release changes what runs, and logs any exception.
 */
package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;

class ShowInterstitialNowTask implements Runnable {
        final InterstitialManager manager;
        final String page;

        ShowInterstitialNowTask(InterstitialManager manager, String page) {
            this.manager = manager; this.page = page;
        }

        @Override
        public void run() {
            try {
                manager.currentUnit.show(page);
            } catch (Exception e) {
                Logger2.logError("showInterstitial e", e);
            }
        }
    }
