/*
 * Keeps a batch of up to five AppLovin native ads and hands them out one at a time. loadAds gets
 * the SDK lazily and requests a batch. AppLovinNativeLoadListener fills ads, index and adCount and
 * starts precaching. nextAd walks the list and requests a new batch once every ad has been handed
 * out. The loading and loaded flags are shared with that listener, which clears loading on either
 * result.
 */
package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.nativeAds.AppLovinNativeAdService;
import com.applovin.sdk.AppLovinSdk;
import com.dordevo.adx.sdk.ads.AdsAgent;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.plugin.AppContext;
import com.dordevo.adx.sdk.rule.Logger2;

import java.util.List;

public final class AppLovinNativeManager {
    private static AppLovinNativeManager instance = new AppLovinNativeManager();
    private AppLovinNativeManager() {

    }

    public static AppLovinNativeManager getInstance() {
        return instance;
    }

    private final int maxAdCount = 5;
    boolean loading = false;
    boolean loaded = false;
    int index = 0;
    int adCount = 0;

    AdBase adBase = new AdBase("alnative", "native");

    private AppLovinSdk sdk;

    private AppLovinNativeAdService nativeAdService;

    List<AppLovinNativeAd> ads;

    public void loadAds() {
        if (loading) {
            Logger2.log("AppLovinNativeManager",
                    "cache", "applovin",
                    "native", null,
                    "Native ad is loading!");
            return;
        } else {
            if (this.sdk == null) {
                try {
                    // A failure here is swallowed; with sdk still null, requestNativeAds changes
                    // no flag and reports nothing.
                    this.sdk = AppLovinSdk.getInstance(AppContext.context.getApplicationContext());
                } catch (Exception e) {

                }
            }
            requestNativeAds();
        }
    }

    private AppLovinNativeAdLoadListener createLoadListener() {
        return new AppLovinNativeLoadListener(this);
    }

    private AppLovinNativeAdPrecacheListener createPrecacheListener() {
        return new AppLovinNativePrecacheListener(this);
    }

    /**
     * Precache resources associated with ads
     */
    final void precacheAll() {
        // Each ad gets its own precache listener, and a failure on one ad is reported while the
        // rest still run.
        if (ads != null && ads.size() > 0) {
            for (AppLovinNativeAd ad : ads) {
                precacheAd(ad);
            }
        }
    }

    private void precacheAd(AppLovinNativeAd ad) {
        try {
            nativeAdService.precacheResources(ad, createPrecacheListener());
        } catch (Exception e) {
            AdsAgent.listenerHolder.onAdError(adBase, "precacheNativeAd error!", e);
        }
    }

    private void requestNativeAds() {
        try {
            if (sdk != null) {
                // Set before the request; AppLovinNativeLoadListener clears it on either outcome.
                loading = true;
                nativeAdService = sdk.getNativeAdService();
                AdsAgent.listenerHolder.onAdStartLoad(adBase);
                nativeAdService.loadNativeAds(maxAdCount, createLoadListener());
            }
        } catch (Exception e) {
            // loading is cleared so a later loadAds or nextAd can request again.
            loading = false;
            AdsAgent.listenerHolder.onAdError(adBase, "loadAdData error!", e);
        }
    }

    public AppLovinNativeAd nextAd() {
        if (ads == null) {
            return null;
        }
        // Past adCount, slot 0 is handed out again. With 5 ads, calls return slots 0 to 4, and the
        // fifth call raises index to 5 and starts a request. Later calls return slot 0 until the
        // new batch resets index.
        AppLovinNativeAd ad = ads.get(index < adCount ? index : 0);
        if (ad == null) {
            return null;
        }
        ++index;
        // all cached ads handed out: fetch a new batch
        if (index >= adCount) {
            if (!loading) {
                loaded = false;
                requestNativeAds();
            }
        }
        return ad;
    }

    public boolean isLoaded() {
        return loaded;
    }

}
