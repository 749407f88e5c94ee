/*
 * Banner adapter for the DU platform under the name "dunative", kept as one shared instance.
 * loadAd asks DuAppsAdEvents for a banner-format ad and keeps it, and getView hands that ad's view
 * to the banner base class.
 */
package com.dordevo.adx.sdk.ads.adapter.duapps;

import android.view.View;

import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.duapps.ad.DuAd;

/**
 * DuApps banner ("dunative").
 */
public final class DuAppsNativeBannerAd extends BaseBannerAd {

    private static DuAppsNativeBannerAd instance = new DuAppsNativeBannerAd();
    private DuAd ad;

    private DuAppsNativeBannerAd() {
    }

    public static DuAppsNativeBannerAd getInstance() {
        return instance;
    }

    @Override
    public String getPlatformName() {
        return "dunative";
    }

    @Override
    public void loadAd(AdData data) {
        // A call with new data is skipped while a load runs; null data reloads the current unit.
        if (loading && data != null) {
            return;
        }
        super.loadAd(data);
        if (canLoad()) {
            ad = DuAppsAdEvents.load(this, DuAd.BANNER);
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public View getView() {
        // Null means no ready ad, so callers must check before attaching; the view is asked of the
        // ad on each call and not cached here.
        return isReady() ? ad.getView() : null;
    }
}
