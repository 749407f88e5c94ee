package com.dordevo.adx.sdk.ads.adapter.adcolony;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.adapter.AdSourceEvents;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.adcolony.sdk.AdColonyAd;
import com.adcolony.sdk.AdColonyAdListener;

/**
 * Starts the load of a AdColony ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is "<appId>_<zone>"; the zone is the placement.
 */
class AdColonyAdEvents extends AdSourceEvents<AdColonyAd> implements AdColonyAdListener {

    AdColonyAdEvents(AdSource owner) {
        super(owner);
    }

    static AdColonyAd load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        return startLoad(owner, () -> {
            AdColonyAd ad = new AdColonyAd(AppContext.context, adId.substring(adId.indexOf('_') + 1), format);
            ad.setAdListener(new AdColonyAdEvents(owner));
            ad.load();
            return ad;
        });
    }
}
