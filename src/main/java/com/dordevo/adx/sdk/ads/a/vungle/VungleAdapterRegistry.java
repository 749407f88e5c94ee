/*
 * Registers the Vungle platform with AdSource under the name nvungle, passing the string 6.2.15
 * twice.
 */
package com.dordevo.adx.sdk.ads.a.vungle;

import com.dordevo.adx.sdk.ads.adapter.AdSource;

public class VungleAdapterRegistry {

    public static void register() {
        AdSource.addPlatform("6.2.15",
                "6.2.15",
                "nvungle");
    }


}
