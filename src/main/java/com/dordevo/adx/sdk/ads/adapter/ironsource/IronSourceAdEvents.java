package com.dordevo.adx.sdk.ads.adapter.ironsource;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.adapter.AdSourceEvents;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.ironsource.mediationsdk.IronSourceAd;
import com.ironsource.mediationsdk.IronSourceAdListener;

/**
 * Starts the load of a IronSource ad for an adapter and reports the ad's events to the adapter's
 * listener. The ad id is "<appKey>_<placement>".
 */
class IronSourceAdEvents extends AdSourceEvents<IronSourceAd> implements IronSourceAdListener {

    IronSourceAdEvents(AdSource owner) {
        super(owner);
    }

    static IronSourceAd load(AdSource owner, int format) {
        String adId = owner.adData.adId;
        return startLoad(owner, () -> {
            IronSourceAd ad = new IronSourceAd(AppContext.context, adId.substring(adId.indexOf('_') + 1), format);
            ad.setAdListener(new IronSourceAdEvents(owner));
            ad.load();
            return ad;
        });
    }
}
