package com.dordevo.adx.sdk.ads.adapter.duapps;

import com.dordevo.adx.sdk.plugin.AppContext;
import com.duapps.ad.DuAdNetwork;

/**
 * Starts the DU ad platform with the placement ids AdStrategy keeps under "duInterstitialId",
 * "duNativeIds" and "duVideoIds", joined by commas.
 */
public final class DuAppsInitializer {

    public static void init() {
        String ids = AppContext.KeyValueStore.getString("duInterstitialId", "")
                + AppContext.KeyValueStore.getString("duNativeIds", "")
                + "," + AppContext.KeyValueStore.getString("duVideoIds", "");
        DuAdNetwork.init(AppContext.context, ids.replaceAll("^,+|,+$", ""));
    }
}
