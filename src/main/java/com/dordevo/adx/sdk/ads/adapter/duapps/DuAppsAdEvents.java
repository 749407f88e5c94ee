package com.dordevo.adx.sdk.ads.adapter.duapps;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.adapter.AdSourceEvents;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.duapps.ad.DuAd;
import com.duapps.ad.DuAdListener;

/**
 * Starts the load of a DuApps ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is the placement id.
 */
class DuAppsAdEvents extends AdSourceEvents<DuAd> implements DuAdListener {

    DuAppsAdEvents(AdSource owner) {
        super(owner);
    }

    static DuAd load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        return startLoad(owner, () -> {
            DuAd ad = new DuAd(AppContext.context, adId, format);
            ad.setAdListener(new DuAppsAdEvents(owner));
            ad.load();
            return ad;
        });
    }
}
