/*
 * Keeps one shared AdColony native adapter that loads an ad through AdColonyAdEvents and puts the
 * ad's view into the host container. loadAd hands the data to the base class first, then starts a
 * load only when canLoad allows it. isReady asks the SDK ad itself, and show draws only once an ad
 * is ready and a container is set.
 */
package com.dordevo.adx.sdk.ads.adapter.adcolony;

import com.adcolony.sdk.AdColonyAd;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AdColony native ("adcolony").
 */
public final class AdColonyNativeAdapter extends BaseAdapter {

    private static AdColonyNativeAdapter instance = new AdColonyNativeAdapter();
    private AdColonyAd ad;

    private AdColonyNativeAdapter() {
    }

    public static AdColonyNativeAdapter getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "adcolony";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        // The base call runs first, so the load below works on the adData it leaves.
        super.loadAd(data);
        if (canLoad()) {
            // Each load replaces the stored ad, so isReady and show only ever see the newest
            // request.
            ad = AdColonyAdEvents.load(this, AdColonyAd.NATIVE);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK ad rather than the loaded flag; before the first load the
        // null check keeps it false.
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        // With no container there is nowhere to put the view, so the call does nothing and the ad
        // stays for a later show.
        if (isReady() && container != null) {
            showView(page, ad.getView());
        }
    }
}
