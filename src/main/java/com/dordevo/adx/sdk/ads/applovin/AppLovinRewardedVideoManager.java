/*
 * Loads and shows one AppLovin rewarded video through a shared instance, choosing one of two paths
 * by adData.adId. The ids "default" and "applovin" preload, and later show, a reusable
 * incentivized interstitial. Any other id is loaded as a zone through the ad service, and the
 * received ad is shown through a newly created incentivized interstitial.
 * AppLovinVideoLoadListener sets appLovinAd, adReady and loading, while listener objects created
 * on each show forward display, click, playback and reward events.
 */
package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.plugin.GdprManager;

/**
 * applovin rewarded video loader
 *
 */
public final class AppLovinRewardedVideoManager extends BaseVideoAdapter {
    /**
     * adData starts preset with this platform's name and the video type, so events can carry it
     * before any load.
     */
    private AppLovinRewardedVideoManager() {
        adData = new AdData();
        adData.name = "applovin";
        adData.type = "video";
    }

    private static AppLovinRewardedVideoManager instance = new AppLovinRewardedVideoManager();

    public static AppLovinRewardedVideoManager getInstance() {
        return instance;
    }

    private AppLovinIncentivizedInterstitial incentivizedAd;

    AppLovinAd appLovinAd;

    boolean adReady = false;

    @Override
    public void loadAd(AdData adData) {
        // A request during an in-flight load is dropped unless adData is null.
        if (loading && adData != null) {
            return;
        }
        super.loadAd(adData);
        try {
            // Any id other than the two reserved names is passed to loadNextAdForZoneId as a zone
            // id.
            if (!"default".equals(this.adData.adId) && !"applovin".equals(this.adData.adId)) {
                //load listed spot
                AppLovinSdk.getInstance(AppContext.context.getApplicationContext()).getAdService().loadNextAdForZoneId(this.adData.adId, createLoadListener());
            } else {
                // On this path the interstitial is created once and reused for later preloads.
                if (incentivizedAd == null) {
                    incentivizedAd = AppLovinIncentivizedInterstitial.create(AppContext.context);
                }
                if (incentivizedAd != null) {
                    incentivizedAd.preload(createLoadListener());
                }
            }
            this.listener.onAdStartLoad(this.adData);
        } catch (Exception e) {
            this.listener.onAdError(this.adData, "create applovin Interstitial object error!", e);
        }
    }

    private AppLovinAdLoadListener createLoadListener() {
        return new AppLovinVideoLoadListener(this);
    }

    private AppLovinAdClickListener createClickListener() {
        return new AppLovinVideoClickListener(this);
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new AppLovinVideoDisplayListener(this);
    }

    private AppLovinAdVideoPlaybackListener createPlaybackListener() {
        return new AppLovinVideoPlaybackListener(this);
    }

    private AppLovinAdRewardListener createRewardListener() {
        return new AppLovinVideoRewardListener(this);
    }

    @Override
    public void show(String page) {
        if (isReady()) {
            try {
                this.adData.page = page;
                // adReady is cleared before the ad is shown, so it is not shown a second time.
                this.adReady = false;
                if ("default".equals(this.adData.adId) || "applovin".equals(this.adData.adId)) {
                    incentivizedAd.show(GdprManager.activity, createRewardListener(), createPlaybackListener(), createDisplayListener(), createClickListener());
                } else {
                    // On the zone path a new interstitial is created on every show to play the
                    // stored appLovinAd. Both paths need GdprManager.activity to hold a usable
                    // activity.
                    incentivizedAd = AppLovinIncentivizedInterstitial.create(AppContext.context);
                    incentivizedAd.show(appLovinAd, GdprManager.activity, createRewardListener(), createPlaybackListener(), createDisplayListener(), createClickListener());
                }
            } catch (Exception e) {
                this.listener.onAdError(this.adData, "show applovin video error!", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        try {
            // Set true only by AppLovinVideoLoadListener and cleared by show.
            return adReady;
        } catch (Exception e) {
            this.listener.onAdError(this.adData, "ready error!", e);
            return false;
        }
    }

    @Override
    public String getPlatformName() {
        return "applovin";
    }

}
