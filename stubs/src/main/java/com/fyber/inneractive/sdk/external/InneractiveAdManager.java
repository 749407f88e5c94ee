package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in of the Inneractive (Fyber) SDK's entry point (the ad service is not part of this
 * project): it counts as initialised once given a non-empty app id.
 */
public class InneractiveAdManager {
    private static boolean initialized;

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String appId) {
        initialized = !TextUtils.isEmpty(appId);
    }

    public static void setLogLevel(int level) {
    }
}
