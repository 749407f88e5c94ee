/*
 * Rewarded video adapter for the DU platform, kept as one shared instance. loadAd asks
 * DuAppsAdEvents for a video-format ad and keeps it, isReady defers to that ad, and show records
 * the page on adData before playing it.
 */
package com.dordevo.adx.sdk.ads.adapter.duapps;

import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.duapps.ad.DuAd;

/**
 * DuApps rewarded video ("duapps").
 */
public final class DuAppsVideoAdapter extends BaseVideoAdapter {

    private static DuAppsVideoAdapter instance = new DuAppsVideoAdapter();
    private DuAd ad;

    private DuAppsVideoAdapter() {
    }

    public static DuAppsVideoAdapter getInstance() {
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
            ad = DuAppsAdEvents.load(this, DuAd.VIDEO);
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            // The page goes on adData before the ad's own show begins; an ad that is not ready
            // leaves adData untouched.
            adData.page = page;
            ad.show();
        }
    }
}
