/*
 * Receives the result of the Vungle.init call made in VungleManager.init. Either outcome clears
 * the manager's initializing flag so init can run again. Success also enables and loads both the
 * interstitial and the video singletons. Auto-cache events only record the last cached placement
 * id.
 */
package com.dordevo.adx.sdk.ads.a.vungle;

import com.vungle.warren.InitCallback;
import com.dordevo.adx.sdk.rule.Logger2;

class VungleInitCallback implements InitCallback {

    final VungleManager manager;

    VungleInitCallback(VungleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        manager.initializing = false;
        Logger2.logAd("VungleAdapter", "createInitListener", "nvungle", null, null,
                "init success");
        VungleInterstitialAdapter.getInstance().enable();
        // Flag 1 makes loadInternal run the base loadAd first, because the loadAd that triggered
        // init returned before reaching it.
        VungleInterstitialAdapter.getInstance().loadInternal(
                 1);

        VungleVideoAdapter.getInstance().enable();
        VungleVideoAdapter.getInstance().loadInternal(
                1);
    }

    @Override
    public void onError(Throwable throwable) {
        manager.initializing = false;
        Logger2.logAd("VungleAdapter", "createInitListener", "nvungle", null, null,
                throwable.getMessage());
    }

    @Override
    public void onAutoCacheAdAvailable(String placementId) {
        Logger2.logAd("VungleAdapter", "createInitListener", "nvungle", null, null,
                "auto-cached ad cache success! placement id = " + placementId);
        VungleManager.lastCachedPlacementId = placementId;
    }
}
