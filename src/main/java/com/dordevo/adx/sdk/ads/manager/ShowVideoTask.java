package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Shows the video that VideoAds picked; any exception is only logged.
 */
class ShowVideoTask implements Runnable {
    final VideoAds outer;
    final String page;

    ShowVideoTask(VideoAds outer, String p) {
        this.outer = outer;
        this.page = p;
    }

    @Override
    public void run() {
        try {
            outer.currentUnit.show(page);
        } catch (Exception e) {
            Logger2.logError("showVideo e", e);
        }
    }
}
