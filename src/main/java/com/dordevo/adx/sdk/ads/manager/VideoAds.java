/*
 * isReady asks the agent and the network manager and turns any exception into false. show asks the
 * strategy for a video network, looks up its adapter and reports the selection to the listener
 * holder. It then posts a ShowVideoTask that later calls currentUnit.show on the handler's thread.
 * currentUnit is shared with that task, so a second show before the task runs changes which
 * adapter it uses.
 */
package com.dordevo.adx.sdk.ads.manager;

import com.dordevo.adx.sdk.ads.AdNetworkManager;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.common.AdStrategy;
import com.dordevo.adx.sdk.ads.model.AdInfo;
import com.dordevo.adx.sdk.plugin.GdprManager;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Singleton that answers whether a rewarded video is ready for a page and shows the one the
 * strategy picks, on the main thread.
 */
public final class VideoAds {

    private static VideoAds instance = new VideoAds();

    BaseVideoAdapter currentUnit;

    public static VideoAds getInstance() {
        return instance;
    }

    /**
     * Any exception gives false.
     */
    public boolean isReady(String page) {
        try {
            return !AdsAgent.isAllowed("video", page) && AdNetworkManager.hasVideo(page);
        } catch (Exception e) {
            Logger2.logError("hasVideo e", e);
            return false;
        }
    }

    public void show(String page) {
        if (AdsAgent.isAllowed("video", page)) {
            return;
        }
        AdInfo ai = AdStrategy.getInstance().getAdData("video", page, false);
        if (ai != null) {
            // If the strategy names a network with no adapter, currentUnit becomes null and
            // nothing is posted.
            currentUnit = AdNetworkManager.videoAds.get(ai.name);
            if (currentUnit != null) {
                ai.name = currentUnit.getPlatformName();
                AdsAgent.listenerHolder.onAdSelected(ai);
                GdprManager.handler.post(new ShowVideoTask(this, page));
            }
        }
    }
}
