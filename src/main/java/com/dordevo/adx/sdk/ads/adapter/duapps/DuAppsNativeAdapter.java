/*
 * Native adapter for the DU platform, kept as one shared instance. loadAd passes itself to
 * DuAppsAdEvents with the native format and keeps the ad it returns. show draws that ad's view
 * through showView.
 */
package com.dordevo.adx.sdk.ads.adapter.duapps;

import com.dordevo.adx.sdk.ads.adapter.BaseAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.duapps.ad.DuAd;

/**
 * DuApps native ("duapps").
 */
public final class DuAppsNativeAdapter extends BaseAdapter {

    private static DuAppsNativeAdapter instance = new DuAppsNativeAdapter();
    private DuAd ad;

    private DuAppsNativeAdapter() {
    }

    public static DuAppsNativeAdapter getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "duapps";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            ad = DuAppsAdEvents.load(this, DuAd.NATIVE);
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        // Showing needs both a ready ad and a container set on the base adapter; if either is
        // missing, the call does nothing and nothing is reported.
        if (isReady() && container != null) {
            showView(page, ad.getView());
        }
    }
}
