/*
 * Connects the Tapjoy SDK through the TapjoyVideoAdapter singleton, and skips the call when Tapjoy
 * already reports a connection.
 */
package com.dordevo.adx.sdk.ads.a.tapjoy;

import com.tapjoy.Tapjoy;
import com.dordevo.adx.sdk.rule.Logger2;

public class TapjoyInitializer {

    static Object lock = new Object();

    public static void initTapjoy() {
        if (Tapjoy.isConnected()) {
            Logger2.logAd("TapjoySDK", "initAd", "tapjoy", null, null, "TapjoySDK isConnected");
        } else {
            Logger2.logAd("TapjoySDK", "initAd", "tapjoy", null, null, "init ad");
            // initSdk returns without connecting while the adapter's appKey or placementName is
            // still empty.
            TapjoyVideoAdapter.getInstance().initSdk();
        }
    }

}
