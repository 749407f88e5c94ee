/*
 * Wraps the adboost InterstitialAd behind the SDK's interstitial adapter as one shared instance.
 * loadAd creates the underlying ad and its FineInterstitialListener once, then starts a load. Both
 * isReady variants trigger that first load themselves and answer from the static
 * InterstitialAd.hasInterstitial. show reloads, then displays on a new thread through
 * FineInterstitialShowRunnable.
 */
package com.dordevo.adx.sdk.ads.fineadboost;

import com.dordevo.adx.sdk.adboost.b.AdCallback;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.AdData;

public class FineInterstitialAd extends BaseInterstitialAd {

    com.dordevo.adx.sdk.adboost.InterstitialAd interstitialAd;
    private FineInterstitialAd() {
    }

    private static FineInterstitialAd instance = new FineInterstitialAd();

    public static FineInterstitialAd getInstance() {
        if (instance == null){
            instance = new FineInterstitialAd();
        }
        return instance;
    }

    boolean showing;

    @Override
    public void loadAd(AdData adData) {
        // Creation and onAdInit happen only on the first call; every call starts a new load.
        if (interstitialAd == null) {
            adListener.onAdInit(adBase,"self");
            interstitialAd = new com.dordevo.adx.sdk.adboost.InterstitialAd();
            interstitialAd.setAdListener(createListener());
        }
        interstitialAd.loadAd();
        adListener.onAdStartLoad(adBase);
    }

    private AdCallback createListener() {
        return new FineInterstitialListener(this);
    }

    @Override
    public void show(String page){
        // Returns early if loadAd has never run, so nothing is shown before the ad object exists.
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.loadAd();
        new Thread(new FineInterstitialShowRunnable(this,page)).start();
    }

    @Override
    public boolean isReady() {
        // A null interstitialAd means no load has started, so this check starts one with null
        // adData; the answer still comes from hasInterstitial.
        if (interstitialAd==null){
            loadAd(null);
        }
        return com.dordevo.adx.sdk.adboost.InterstitialAd.hasInterstitial(null);
    }

    @Override
    public boolean isReady(String page) {
        if (interstitialAd==null){
            loadAd(null);
        }
        return com.dordevo.adx.sdk.adboost.InterstitialAd.hasInterstitial(page);
    }

    AdBase adBase = new AdBase(getPlatformName(), "interstitial");

    @Override
    public String getPlatformName() {
        return "fineadboost";
    }
}
