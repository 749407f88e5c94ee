/*
 * Maps Heyzap rewarded-video status callbacks onto HeyzapVideoAd's flags and listener. A show
 * clears loaded and reports the impression, while clicks and closes are forwarded. A failed fetch
 * clears both flags and reports no fill, so the next loadAd can fetch again. A failed show clears
 * both flags and is only logged. Reward results come through HeyzapIncentiveListener instead.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import com.heyzap.sdk.ads.HeyzapAds;
import com.dordevo.adx.sdk.rule.Logger2;

class HeyzapVideoListener implements HeyzapAds.OnStatusListener{

    final HeyzapVideoAd owner;

    HeyzapVideoListener(HeyzapVideoAd owner){
        this.owner = owner;
    }

    @Override
    public void onAvailable(String tag) {

    }

    @Override
    public void onShow(String tag) {
        owner.loaded = false;
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onClick(String tag) {
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onHide(String tag) {
        owner.listener.onAdClosed(owner.adData);

    }

    @Override
    public void onFailedToShow(String tag) {
        owner.loaded = false;
        owner.loading = false;
        Logger2.log("HeyzapVideo","onFailedToShow", "heyzap", "video", null,"failed to show!");

    }

    @Override
    public void onFailedToFetch(String tag) {
        owner.loading = false;
        owner.loaded = false;
        owner.listener.onAdNoFound(owner.adData);

    }

    @Override
    public void onAudioStarted() {

    }

    @Override
    public void onAudioFinished() {

    }
}
