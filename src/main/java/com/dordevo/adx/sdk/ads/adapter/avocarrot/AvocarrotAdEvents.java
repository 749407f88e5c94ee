package com.dordevo.adx.sdk.ads.adapter.avocarrot;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.adapter.AdSourceEvents;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.avocarrot.sdk.AvocarrotAd;
import com.avocarrot.sdk.AvocarrotAdListener;

/**
 * Starts the load of a Avocarrot ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is the placement.
 */
class AvocarrotAdEvents extends AdSourceEvents<AvocarrotAd> implements AvocarrotAdListener {

    AvocarrotAdEvents(AdSource owner) {
        super(owner);
    }

    static AvocarrotAd load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        return startLoad(owner, () -> {
            AvocarrotAd ad = new AvocarrotAd(AppContext.context, adId, format);
            ad.setAdListener(new AvocarrotAdEvents(owner));
            ad.load();
            return ad;
        });
    }
}
