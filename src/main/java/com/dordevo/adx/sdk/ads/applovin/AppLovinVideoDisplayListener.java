/*
 * Maps AppLovin display events for the rewarded video manager: displayed becomes onAdShow and
 * hidden becomes onAdClosed, both carrying the manager's adData, with no flag changes.
 */
package com.dordevo.adx.sdk.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class AppLovinVideoDisplayListener implements AppLovinAdDisplayListener{
    final AppLovinRewardedVideoManager owner;

    AppLovinVideoDisplayListener(AppLovinRewardedVideoManager owner) {
        this.owner = owner;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        owner.listener.onAdClosed(owner.adData);
    }
}
