/*
 * Forwards AppLovin video clicks to the rewarded video manager's listener as onAdClicked with its
 * adData; the clicked ad argument is not used.
 */
package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class AppLovinVideoClickListener implements AppLovinAdClickListener{
    final AppLovinRewardedVideoManager owner;

    AppLovinVideoClickListener(AppLovinRewardedVideoManager owner) {
        this.owner = owner;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        owner.listener.onAdClicked(owner.adData);
    }
}
