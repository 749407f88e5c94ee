package com.ironsource.mediationsdk;

import android.content.Context;
import android.graphics.Color;

import sdkstub.StandInAd;

/**
 * Stand-in of the ironSource SDK (an ad service, not rebuilt here): one ad of a placement, the shared
 * StandInAd with no fill before IronSource.init or for an empty placement.
 */
public class IronSourceAd extends StandInAd<IronSourceAd, IronSourceAdListener> {

    public IronSourceAd(Context context, String placementId, int format) {
        super(context, placementId, format, "ironSource", Color.rgb(96, 125, 139));
    }

    @Override
    protected boolean started() {
        return IronSource.started;
    }
}
