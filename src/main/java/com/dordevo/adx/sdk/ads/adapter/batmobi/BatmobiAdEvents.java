package com.dordevo.adx.sdk.ads.adapter.batmobi;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.adapter.AdSourceEvents;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.mnt.Ad;
import com.mnt.AdListener;

/**
 * Starts the load of a Batmobi ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is "<appKey>_<placement>_<slot>".
 */
class BatmobiAdEvents extends AdSourceEvents<Ad> implements AdListener {

    BatmobiAdEvents(AdSource owner) {
        super(owner);
    }

    static Ad load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        return startLoad(owner, () -> {
            Ad ad = new Ad(AppContext.context, adId.substring(adId.indexOf('_') + 1), format);
            ad.setAdListener(new BatmobiAdEvents(owner));
            ad.load();
            return ad;
        });
    }
}
