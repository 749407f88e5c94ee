package com.dordevo.adx.sdk.ads.a.tapjoy;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

/**
 * Video playback events. Start is ignored, errors go to onAdError, and completion is reported as
 * onAdViewEnd and earns the reward.
 */
class TapjoyVideoListener implements TJPlacementVideoListener {

    final TapjoyVideoAdapter owner;

    TapjoyVideoListener(TapjoyVideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoStart(TJPlacement tjPlacement) {

    }

    @Override
    public void onVideoError(TJPlacement tjPlacement, String errMsg) {
        owner.adListener.onAdError(owner.adData, errMsg, null);
    }

    @Override
    public void onVideoComplete(TJPlacement tjPlacement) {
        owner.adListener.onAdViewEnd(owner.adData);
        owner.adListener.onRewarded(owner.adData);
    }

}
