/*
 * Starts the Inneractive SDK if it does not already report initialized. It uses the app id stored
 * under "innerActiveAppID" in AppContext.KeyValueStore and uses AppContext.context. Success or
 * failure is only logged; callers get no result.
 */
package com.dordevo.adx.sdk.ads.inneractive;

import android.text.TextUtils;
import android.util.Log;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

public class InneractiveSdkInitializer {
    public static void init() {
        if (InneractiveAdManager.wasInitialized()) {
            Logger2.log("InnerActiveSDK", "init", "inneractive", null, null, "innerActive has been initialized");
            return;
        }

        if (AppContext.KeyValueStore != null) {
            String innerActiveAppID = AppContext.KeyValueStore.getValue("innerActiveAppID");
            if (!TextUtils.isEmpty(innerActiveAppID) && AppContext.context != null) {
                try {
                    Logger2.log("InnerActiveSDK", "init", "inneractive", null, null, "innerActive init innerActiveAppID: " + innerActiveAppID);
                    // Reached only with a store, a non-empty app id and a context; the SDK's
                    // verbose logging is switched on only while Logger2 is enabled.
                    InneractiveAdManager.initialize(AppContext.context, innerActiveAppID);
                    if (Logger2.isEnabled()) {
                        InneractiveAdManager.setLogLevel(Log.VERBOSE);
                    }
                    Logger2.log("InnerActiveSDK", "init", "inneractive", null, null, "innerActive init success");
                    return;
                } catch (Exception e) {
                    // A thrown exception is logged and then falls through to the "init fail" log
                    // below.
                    Logger2.logError("innerActive init error", e);
                }
            }
        }
        // Reached when the store is missing, the app id is empty, the context is missing or
        // initialize threw.
        Logger2.log("InnerActiveSDK", "init", "inneractive", null, null, "innerActive init fail");
    }
}
