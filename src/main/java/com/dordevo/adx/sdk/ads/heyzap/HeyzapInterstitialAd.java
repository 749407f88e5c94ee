/*
 * Wraps Heyzap's static InterstitialAd calls in the BaseInterstitialAd contract through one shared
 * instance. loadAd guards with canLoad() and the loading flag, reports the start, then fetches.
 * The status listener is registered once, on the first load that passes the guards.
 * HeyzapInterstitialListener clears loading on fetch or show failure. isReady clears it when
 * Heyzap reports an ad available, because the listener's onAvailable does nothing.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;
import com.dordevo.adx.sdk.ads.adapter.BaseInterstitialAd;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;

public class HeyzapInterstitialAd extends BaseInterstitialAd{

    private static HeyzapInterstitialAd instance = new HeyzapInterstitialAd();
    /**
     * Keeps the static status listener from being registered again on later loads.
     */
    private boolean firstInit = true;

    private HeyzapInterstitialAd(){

    }
    public static HeyzapInterstitialAd getInstance(){
        return instance;
    }
    @Override
    public void loadAd(AdData adData) {
        this.adData = adData;
        if(!canLoad()){
            return;
        }
        if(loading){
            return;
        }
        loading = true;
        listener.onAdStartLoad(this.adData);
        InterstitialAd.fetch();
        if(firstInit){
            firstInit = false;
            InterstitialAd.setOnStatusListener(createStatusListener());
        }
    }

    private HeyzapAds.OnStatusListener createStatusListener(){
        return new HeyzapInterstitialListener(this);
    }
    @Override
    public void show(String scene) {
        InterstitialAd.display(GdprManager.activity);
    }

    @Override
    public boolean isReady() {
        // Availability is asked of Heyzap directly rather than read from the loaded flag, which no
        // success callback sets.
        boolean isAvailable = InterstitialAd.isAvailable();
        if(isAvailable){
            loading = false;
        }
        return isAvailable;
    }

    @Override
    public String getPlatformName() {
        return "heyzap";
    }
}
