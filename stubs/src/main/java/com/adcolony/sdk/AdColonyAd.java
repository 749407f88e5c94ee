package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;

import sdkstub.StandInAd;

/**
 * Stand-in of the AdColony SDK (an ad service, not rebuilt here): one ad of a placement, the shared
 * StandInAd with no fill before AdColony.init or for a zone that init did not name.
 */
public class AdColonyAd extends StandInAd<AdColonyAd, AdColonyAdListener> {

    private final String zoneId;

    public AdColonyAd(Context context, String placementId, int format) {
        super(context, placementId, format, "AdColony", Color.rgb(33, 150, 243));
        zoneId = placementId;
    }

    @Override
    protected boolean started() {
        return AdColony.started && AdColony.zones.contains(zoneId);
    }
}
