package com.dordevo.adx.sdk.ads.adapter.batmobi;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.mnt.BatmobiLib;

/**
 * Starts Batmobi with the app key AdStrategy keeps under "batmobiAppKey".
 */
public final class BatmobiSdkInitializer {

    public static void init() {
        BatmobiLib.init(AppContext.context, AppContext.KeyValueStore.getString("batmobiAppKey"));
    }
}
