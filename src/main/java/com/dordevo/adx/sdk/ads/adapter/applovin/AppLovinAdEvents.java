/*
 * Runs one AppLovin load per call to load, and each load gets its own AppLovinAdEvents. That
 * object receives the load result as well as the display and click events that the adapters route
 * to it. A received ad is stored in ad and marks the owner loaded before success is reported.
 * Hiding the ad clears loaded again, and a failed load resets the owner.
 */
package com.dordevo.adx.sdk.ads.adapter.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.plugin.AppContext;

/**
 * Loads an AppLovin ad of the zone in the ad id for an adapter and reports its events to the
 * adapter's listener.
 */
class AppLovinAdEvents implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

    final AdSource owner;
    AppLovinAd ad;

    private AppLovinAdEvents(AdSource owner) {
        this.owner = owner;
    }

    static AppLovinAdEvents load(AdSource owner) {
        // A fresh object per load, so each load keeps its own ad while the owner's flags stay
        // shared.
        AppLovinAdEvents events = new AppLovinAdEvents(owner);
        try {
            owner.listener.onAdStartLoad(owner.adData);
            // The whole ad id is used as the zone id.
            AppLovinSdk.getInstance(AppContext.context).getAdService().loadNextAdForZoneId(owner.adData.adId, events);
        } catch (Exception e) {
            owner.listener.onAdError(owner.adData, "load applovin ad error!", e);
        }
        return events;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // The ad is stored before the flags change and the listener is called, so readiness checks
        // made from the listener already see it.
        ad = appLovinAd;
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        owner.listener.onAdNoFound(owner.adData);
        // The numeric code becomes the error text, for example 204 becomes "204".
        owner.listener.onAdError(owner.adData, String.valueOf(errorCode), null);
        owner.reset();
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Clearing loaded makes AppLovinInterstitialAd.isReady, which also needs loaded, return
        // false until the next ad is received.
        owner.loaded = false;
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        owner.listener.onAdClicked(owner.adData);
    }
}
