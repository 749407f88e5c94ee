/*
 * Turns Heyzap reward results for the video adapter into events. A completed view reports
 * onRewarded with the owner's AdData. An incomplete one is only logged, so no reward goes out.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import com.heyzap.sdk.ads.HeyzapAds;
import com.dordevo.adx.sdk.rule.Logger2;

class HeyzapIncentiveListener implements HeyzapAds.OnIncentiveResultListener{

    final HeyzapVideoAd owner;

    HeyzapIncentiveListener(HeyzapVideoAd owner){
        this.owner = owner;
    }

    @Override
    public void onComplete(String tag) {
        owner.listener.onRewarded(owner.adData);
    }

    @Override
    public void onIncomplete(String tag) {
        // The page is logged only when the owner has AdData, to avoid dereferencing null.
        Logger2.log("HeyzapVideo","onIncomplete", "heyzap", "video", owner.adData!=null?owner.adData.page:null,"Don't give the player their reward");
    }
}
