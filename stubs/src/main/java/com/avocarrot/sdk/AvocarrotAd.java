package com.avocarrot.sdk;

import android.content.Context;
import android.graphics.Color;

import sdkstub.StandInAd;

/**
 * Stand-in of the Avocarrot SDK (an ad service, not rebuilt here): one ad of a placement, the shared
 * StandInAd with no fill for an empty placement.
 */
public class AvocarrotAd extends StandInAd<AvocarrotAd, AvocarrotAdListener> {

    public AvocarrotAd(Context context, String placementId, int format) {
        super(context, placementId, format, "Avocarrot", Color.rgb(255, 152, 0));
    }

    @Override
    protected boolean started() {
        return true;
    }
}
