/*
 * Logs each Heyzap per-network callback as the network name and tag joined by a space, under the
 * SDK's init log category; nothing else is done.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import com.heyzap.sdk.ads.HeyzapAds;
import com.dordevo.adx.sdk.rule.Logger2;

final class HeyzapNetworkCallbackListener implements HeyzapAds.NetworkCallbackListener{

    @Override
    public void onNetworkCallback(String network, String tag) {
        Logger2.log("HeyzapSDK","initAd", "heyzap",null,null,network+" "+tag);

    }
}
