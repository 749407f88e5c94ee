/*
 * Receives the result of the Tapjoy connect started by TapjoyVideoAdapter.initSdk. On success it
 * asks the adapter to request its placement. On failure it reports an error to the shared listener
 * holder under a fixed tapjoy AdData, not the adapter's own adData.
 */
package com.dordevo.adx.sdk.ads.a.tapjoy;

import com.tapjoy.TJConnectListener;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.rule.Logger2;

class TapjoyConnectListener implements TJConnectListener {

    final TapjoyVideoAdapter owner;

    TapjoyConnectListener(TapjoyVideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectSuccess() {
        Logger2.log("TapjoyVideo onConnectSuccess --");
        owner.loadVideo();
    }

    @Override
    public void onConnectFailure() {
        Logger2.log("TapjoyVideo onConnectFailure --");
        AdData initAdData = new AdData("tapjoy", "APP_KEY");
        AdsAgent.listenerHolder.onAdError(initAdData, "tapjoy sdk connect fail!", null);
    }

}
