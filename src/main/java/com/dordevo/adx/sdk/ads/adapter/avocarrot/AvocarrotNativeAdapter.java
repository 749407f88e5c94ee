/*
 * Keeps one shared Avocarrot native adapter that loads an ad through AvocarrotAdEvents, which uses
 * the ad id as the placement. loadAd hands the data to the base class first, then starts a load
 * only when canLoad allows it. isReady is the SDK ad's own state, and show puts the ad's view into
 * the host container only when both an ad and a container exist.
 */
package com.dordevo.adx.sdk.ads.adapter.avocarrot;

import com.avocarrot.sdk.AvocarrotAd;
import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * Avocarrot native ("avocarrot").
 */
public final class AvocarrotNativeAdapter extends BaseAdapter {

    private static AvocarrotNativeAdapter instance = new AvocarrotNativeAdapter();
    private AvocarrotAd ad;

    private AvocarrotNativeAdapter() {
    }

    public static AvocarrotNativeAdapter getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "avocarrot";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        // The base call runs first, so the placement comes from the adData it leaves.
        super.loadAd(data);
        if (canLoad()) {
            // Each load replaces the stored ad, so only the newest request can be shown.
            ad = AvocarrotAdEvents.load(this, AvocarrotAd.NATIVE);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is the SDK ad's own flag, not the loaded field.
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        // With no container the call does nothing and the ad stays for a later show.
        if (isReady() && container != null) {
            showView(page, ad.getView());
        }
    }
}
