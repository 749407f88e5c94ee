package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;

import sdkstub.StandInAd;

/**
 * Stand-in of the AdColony SDK (an ad service, not rebuilt here): one ad of a placement, the shared
 * StandInAd with no fill before AdColony.init or for an empty placement.
 */
public class AdColonyAd extends StandInAd<AdColonyAd, AdColonyAdListener> {

    public AdColonyAd(Context context, String placementId, int format) {
        super(context, placementId, format, "AdColony", Color.rgb(33, 150, 243));
    }

    @Override
    protected boolean started() {
        return AdColony.started;
    }
}
