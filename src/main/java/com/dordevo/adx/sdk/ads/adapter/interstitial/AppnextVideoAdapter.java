/*
 * Rewarded video adapter for Appnext, kept as one shared instance. loadAd builds a fresh
 * RewardedVideo for the unit's id, wires a single AppnextAdEvents to all five of its callbacks and
 * starts the load. isReady and show defer to the ad's own loaded state.
 */
package com.dordevo.adx.sdk.ads.adapter.interstitial;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.interstitial.AppnextAdEvents;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Appnext rewarded video ("appnext"); the end of the video is the reward.
 */
public final class AppnextVideoAdapter extends BaseVideoAdapter {

    private static AppnextVideoAdapter instance = new AppnextVideoAdapter();
    private RewardedVideo ad;

    private AppnextVideoAdapter() {
    }

    public static AppnextVideoAdapter getInstance() {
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
            try {
                // Each load builds a new ad object that replaces the previous one, and the id is
                // passed whole, with no splitting.
                ad = new RewardedVideo(AppContext.context, adData.adId);
                AppnextAdEvents events = new AppnextAdEvents(this);
                ad.setOnAdLoadedCallback(events);
                ad.setOnAdOpenedCallback(events);
                ad.setOnAdClosedCallback(events);
                ad.setOnAdErrorCallback(events);
                ad.setOnVideoEndedCallback(events);
                // Init and start-of-load are reported before the load is started.
                listener.onAdInit(adData, adData.adId);
                listener.onAdStartLoad(adData);
                ad.loadAd();
            } catch (Exception e) {
                // A failure while building or loading the ad is reported only as an error; no
                // no-fill report is sent here.
                listener.onAdError(adData, "load appnext video error!", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isAdLoaded();
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            adData.page = page;
            ad.showAd();
        }
    }
}
