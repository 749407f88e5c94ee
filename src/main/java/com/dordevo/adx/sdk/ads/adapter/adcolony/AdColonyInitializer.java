package com.dordevo.adx.sdk.ads.adapter.adcolony;

import com.adcolony.sdk.AdColony;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Starts AdColony with the app id and the zones ("z1,z2,") AdStrategy keeps under "adcolonyAppId"
 * and "adcolonyZoneId".
 */
public final class AdColonyInitializer {

    public static void init() {
        AdColony.init(AppContext.context, AppContext.KeyValueStore.getString("adcolonyAppId"),
                AppContext.KeyValueStore.getString("adcolonyZoneId", "").split(","));
    }
}
