package com.duapps.ad;

import android.content.Context;
import android.graphics.Color;

import sdkstub.StandInAd;

/**
 * Stand-in of the DU Ad Platform SDK (an ad service, not rebuilt here): one ad of a placement, the shared
 * StandInAd with no fill before DuAdNetwork.init or for an empty placement.
 */
public class DuAd extends StandInAd<DuAd, DuAdListener> {

    public DuAd(Context context, String placementId, int format) {
        super(context, placementId, format, "DU Ad Platform", Color.rgb(156, 39, 176));
    }

    @Override
    protected boolean started() {
        return DuAdNetwork.started;
    }
}
