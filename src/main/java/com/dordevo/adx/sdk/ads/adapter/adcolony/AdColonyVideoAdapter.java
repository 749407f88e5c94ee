/*
 * Keeps one shared AdColony rewarded-video adapter that loads a video through AdColonyAdEvents and
 * plays it full screen. loadAd hands the data to the base class first, then starts a load only
 * when canLoad allows it. isReady is the SDK ad's own state. show records the page on the ad data
 * and plays the video, and does nothing before an ad is ready.
 */
package com.dordevo.adx.sdk.ads.adapter.adcolony;

import com.adcolony.sdk.AdColonyAd;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;

/**
 * AdColony rewarded video ("adcolony").
 */
public final class AdColonyVideoAdapter extends BaseVideoAdapter {

    private static AdColonyVideoAdapter instance = new AdColonyVideoAdapter();
    private AdColonyAd ad;

    private AdColonyVideoAdapter() {
    }

    public static AdColonyVideoAdapter getInstance() {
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
            // Each load replaces the stored ad, so a video from an older request is never shown.
            ad = AdColonyAdEvents.load(this, AdColonyAd.VIDEO);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is the SDK's own flag on the ad, not this adapter's loaded field.
        return ad != null && ad.isReady();
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            // The page is written onto the ad data before playback, so it is already set when the
            // SDK starts reporting events for this show.
            adData.page = page;
            ad.show();
        }
    }
}
