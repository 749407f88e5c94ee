/*
 * Starts the Vungle SDK for both Vungle adapters, one attempt at a time. init reads the placement
 * list stored under vunglePlacements and calls Vungle.init with it, the app id and the application
 * context. It then sets the consent status from SdkConfig.agreed. The initializing flag blocks
 * repeat calls until VungleInitCallback clears it.
 */
package com.dordevo.adx.sdk.ads.a.vungle;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.dordevo.adx.sdk.ads.common.AdConstants;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.SdkConfig;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.List;

public final class VungleManager {
    private static VungleManager instance = new VungleManager();

    private VungleManager() {
    }

    public static VungleManager getInstance() {
        return instance;
    }

    /**
     * Holds the placement id from the most recent auto-cache event.
     */
    static public String lastCachedPlacementId = "";


    boolean initializing = false;

    public void init() {

        if (initializing) {
            Logger2.log("now is init loading....");
            return;
        }

        try {
            // The cast is unchecked. A stored value that is not a List throws here and is logged
            // by the catch below.
            List<String> placements = (List<String>) AppContext.KeyValueStore.getValue("vunglePlacements");
            // With no placement list, init returns without setting initializing, so a later call
            // can try again.
            if (placements == null) {
                Logger2.log("vunglePlacements is null!");
            } else {
                Logger2.logAd("VungleAdapter", "onAdInit", "nvungle", null, null,
                        "init ad, placements = " + placements + " vungleAppId = " + AdConstants.vungleAppId);
                Vungle.init(placements, AdConstants.vungleAppId, AppContext.context,
                        createInitCallback());
                if (SdkConfig.agreed) {
                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN);
                } else {
                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT);
                }
                // Set only after the Vungle calls succeed, so if any of them throws, initializing
                // stays false.
                initializing = true;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    private InitCallback createInitCallback() {
        return new VungleInitCallback(this);
    }


}
