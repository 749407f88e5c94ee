/*
 * Shared AdColony banner adapter that loads through AdColonyAdEvents and takes its readiness from
 * the SDK ad object rather than from the loaded flag.
 */
package com.dordevo.adx.sdk.ads.adapter.adcolony;

import android.view.View;

import com.adcolony.sdk.AdColonyAd;
import com.dordevo.adx.sdk.ads.adapter.BaseBannerAd;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AdColony banner ("adcolony").
 */
public final class AdColonyBannerAd extends BaseBannerAd {

    private static AdColonyBannerAd instance = new AdColonyBannerAd();
    private AdColonyAd ad;

    private AdColonyBannerAd() {
    }

    public static AdColonyBannerAd getInstance() {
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
        super.loadAd(data);
        // Without a unit or with an empty id no SDK load starts, and ad keeps the previous object.
        if (canLoad()) {
            ad = AdColonyAdEvents.load(this, AdColonyAd.BANNER);
        }
    }

    @Override
    public boolean isReady() {
        // Asks the SDK ad itself, so a banner that is no longer ready is not attached.
        return ad != null && ad.isReady();
    }

    @Override
    public View getView() {
        // Null when not ready, so the container attaches nothing.
        return isReady() ? ad.getView() : null;
    }
}
