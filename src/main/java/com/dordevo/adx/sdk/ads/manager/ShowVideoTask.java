package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Shows the video that VideoAds picked; any exception is only logged.
 */
class ShowVideoTask implements Runnable {
    final VideoAds videoAds;
    final String page;

    ShowVideoTask(VideoAds videoAds, String page) {
        this.videoAds = videoAds;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            videoAds.currentUnit.show(page);
        } catch (Exception e) {
            Logger2.logError("showVideo e", e);
        }
    }
}
