package com.mnt;

import android.content.Context;
import android.graphics.Color;

import sdkstub.StandInAd;

/**
 * Stand-in of the Batmobi SDK (an ad service, not rebuilt here): one ad of a placement, the shared
 * StandInAd with no fill before BatmobiLib.init or for an empty placement.
 */
public class Ad extends StandInAd<Ad, AdListener> {

    public Ad(Context context, String placementId, int format) {
        super(context, placementId, format, "Batmobi", Color.rgb(0, 150, 136));
    }

    @Override
    protected boolean started() {
        return BatmobiLib.started;
    }
}
