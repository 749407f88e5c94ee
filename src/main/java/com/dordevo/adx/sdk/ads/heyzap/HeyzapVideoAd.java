/*
 * Adapts Heyzap's static IncentivizedAd calls for rewarded video to BaseVideoAdapter through one
 * shared instance. loadAd stores the AdData and passes the canLoad() and loading guards. It then
 * reports the start, registers the status and reward listeners on the first such load only, and
 * fetches. HeyzapVideoListener clears loading on failures, while isReady clears it once Heyzap
 * reports an ad available, because onAvailable does nothing. Rewards arrive through
 * HeyzapIncentiveListener.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.dordevo.adx.sdk.ads.adapter.BaseVideoAdapter;
import com.dordevo.adx.sdk.ads.model.AdData;
import com.dordevo.adx.sdk.plugin.GdprManager;

public class HeyzapVideoAd extends BaseVideoAdapter{

    private static HeyzapVideoAd instance = new HeyzapVideoAd();
    private boolean firstInit = true;
    private HeyzapVideoAd(){

    }
    public static HeyzapVideoAd getInstance(){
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
        // The listeners are registered before the first fetch, so its outcome reaches them;
        // firstInit keeps them from being registered again.
        if(firstInit){
            firstInit = false;
            IncentivizedAd.setOnStatusListener(createStatusListener());
            IncentivizedAd.setOnIncentiveResultListener(createIncentiveListener());
        }
        IncentivizedAd.fetch();

    }

    private HeyzapAds.OnStatusListener createStatusListener(){
        return new HeyzapVideoListener(this);
    }

    private HeyzapAds.OnIncentiveResultListener createIncentiveListener(){
        return new HeyzapIncentiveListener(this);
    }

    @Override
    public void show(String scene) {
        IncentivizedAd.display(GdprManager.activity);
    }

    @Override
    public boolean isReady() {
        // Availability comes from Heyzap, because no success callback sets the loaded flag.
        boolean isAvailable = IncentivizedAd.isAvailable();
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
