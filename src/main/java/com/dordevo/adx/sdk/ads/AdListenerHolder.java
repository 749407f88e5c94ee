package com.dordevo.adx.sdk.ads;

import com.dordevo.adx.sdk.ads.adapter.AdSource;
import com.dordevo.adx.sdk.ads.manager.InterstitialManager;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdInfo;
import com.dordevo.adx.sdk.rule.Logger2;

/**
 * Every adapter and manager reports its ad events here. Each event is logged, and the host's
 * events go on to its listener when one is set.
 */
public class AdListenerHolder {

    public AdListener2 listener;

    public void onAdInit(AdBase ad, String adId) {
        log(ad, "onAdInit", "adId = " + adId);
    }

    public void onAdStartLoad(AdBase ad) {
        log(ad, "onAdStartLoad", "start load");
    }

    /**
     * Stamps the load time that AdNetworkManager.isAdEffective ages.
     */
    public void onAdLoadSucceeded(AdBase ad, AdSource source) {
        source.loadTime = System.currentTimeMillis();
        onAdLoaded(ad);
    }

    public void onAdLoaded(AdBase ad) {
        log(ad, "onAdLoaded", "loaded");
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public void onAdNoFound(AdBase ad) {
        log(ad, "onAdNoFound", "no fill");
    }

    public void onAdError(AdBase ad, String msg, Exception e) {
        log(ad, "onAdError", msg + (e == null ? "" : " " + e));
        if (listener != null) {
            listener.onAdError(ad, msg);
        }
    }

    public void onAdSelected(AdInfo ad) {
        log(ad, "onAdSelected", "selected");
    }

    /**
     * An interstitial on screen keeps the switch-in away and starts the gap to the next one.
     */
    public void onAdShow(AdBase ad) {
        log(ad, "onAdShow", "show");
        if (ad != null && "interstitial".equals(ad.type)) {
            InterstitialManager.showing = true;
            InterstitialManager.lastShowTime = System.currentTimeMillis();
        }
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }

    public void onAdClicked(AdBase ad) {
        log(ad, "onAdClicked", "click");
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    /**
     * A closed ad's type is loaded again, so each network of the strategy can show once more.
     */
    public void onAdClosed(AdBase ad) {
        log(ad, "onAdClosed", "close");
        if (ad != null && "interstitial".equals(ad.type)) {
            InterstitialManager.showing = false;
        }
        if (ad != null) {
            AdNetworkManager.preloadAd(ad.type);
        }
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    public void onAdViewEnd(AdBase ad) {
        log(ad, "onAdViewEnd", "video end");
    }

    public void onRewarded(AdBase ad) {
        log(ad, "onRewarded", "reward");
        if (listener != null) {
            listener.onRewarded(ad);
        }
    }

    private static void log(AdBase ad, String event, String msg) {
        if (ad == null) {
            Logger2.log("AdListener", event, null, null, null, msg);
        } else {
            Logger2.log("AdListener", event, ad.name, ad.type, ad instanceof AdInfo ? ((AdInfo) ad).page : null, msg);
        }
    }
}
