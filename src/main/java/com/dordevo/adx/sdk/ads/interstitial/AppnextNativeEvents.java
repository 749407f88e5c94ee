/*
 * Loads one Appnext native ad through AppnextAPI for an adapter and turns it into a strip that can
 * be tapped. load builds the instance, which registers itself as the API listener, and then starts
 * the request. onAdsLoaded keeps the ad and marks the owner loaded, and onError reports and resets
 * the owner.
 */
package com.dordevo.adx.sdk.ads.interstitial;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.listener.AppnextAdEventListener;
import com.dordevo.adx.sdk.plugin.AppContext;

import java.util.ArrayList;

/**
 * Loads one Appnext native ad for an adapter, reports the result to the adapter's listener and
 * draws the ad as a strip whose tap is the click.
 */
public class AppnextNativeEvents implements AppnextAdEventListener {

    final AdSource owner;
    private final AppnextAPI api;
    private AppnextAd ad;

    private AppnextNativeEvents(AdSource owner) {
        this.owner = owner;
        // owner.adData must already be set, because its adId is the placement.
        api = new AppnextAPI(AppContext.context, owner.adData.adId);
        api.setAdListener(this);
    }

    public static AppnextNativeEvents load(AdSource owner) {
        AppnextNativeEvents events = new AppnextNativeEvents(owner);
        owner.listener.onAdInit(owner.adData, owner.adData.adId);
        try {
            owner.listener.onAdStartLoad(owner.adData);
            events.api.loadAds(1);
        } catch (Exception e) {
            owner.listener.onAdError(owner.adData, "load appnext native error!", e);
        }
        // The instance is returned even when the start failed. hasAd stays false until onAdsLoaded
        // runs.
        return events;
    }

    public boolean hasAd() {
        return ad != null;
    }

    @Override
    public void onAdsLoaded(ArrayList<AppnextAd> ads) {
        // Only the first ad of the list is kept, matching the one ad requested.
        ad = ads.get(0);
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onAdLoadSucceeded(owner.adData, owner);
    }

    @Override
    public void onError(String error) {
        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, error, null);
        owner.reset();
    }

    /**
     * Call this only once hasAd is true, because ad is read directly.
     */
    public View createView() {
        TextView view = new TextView(AppContext.context);
        view.setText(ad.getAdTitle());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 188, 212));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap goes to the API first so that Appnext handles the click, and is then
                // reported to the listener.
                api.adClicked(ad);
                owner.listener.onAdClicked(owner.adData);
            }
        });
        return view;
    }
}
