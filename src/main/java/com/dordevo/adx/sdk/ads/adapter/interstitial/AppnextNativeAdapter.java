package com.dordevo.adx.sdk.ads.adapter.interstitial;

import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.interstitial.AppnextNativeEvents;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * Appnext native ad (stored as "appnext" in the native registry).
 */
public final class AppnextNativeAdapter extends BaseAdapter {

    private static AppnextNativeAdapter instance = new AppnextNativeAdapter();
    private AppnextNativeEvents events;

    private AppnextNativeAdapter() {
    }

    public static AppnextNativeAdapter getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "appnext";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            events = AppnextNativeEvents.load(this);
        }
    }

    @Override
    public boolean isReady() {
        return events != null && events.hasAd();
    }

    @Override
    public void show(String page) {
        if (isReady() && container != null) {
            showView(page, events.createView());
        }
    }
}
