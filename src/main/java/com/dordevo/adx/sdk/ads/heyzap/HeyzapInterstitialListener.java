/*
 * Maps Heyzap interstitial status callbacks onto the owning adapter's flags and its listener. A
 * show clears loaded and reports the impression, while clicks and hides are forwarded. A failed
 * fetch clears both flags and reports no fill. A failed show clears both flags and is only logged.
 */
package com.dordevo.adx.sdk.ads.heyzap;

import com.heyzap.sdk.ads.HeyzapAds;
import com.dordevo.adx.sdk.rule.Logger2;

class HeyzapInterstitialListener implements HeyzapAds.OnStatusListener{

    final HeyzapInterstitialAd owner;

    HeyzapInterstitialListener(HeyzapInterstitialAd owner){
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
        // Clearing loading lets the next loadAd fetch again after a failed display.
        owner.loading = false;
        owner.loaded = false;
        Logger2.log("HeyzapInterstitial","onFailedToShow", "heyzap", "interstitial", null,"failed to show!");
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
