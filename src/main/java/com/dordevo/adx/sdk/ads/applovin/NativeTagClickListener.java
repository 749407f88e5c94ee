/*
 * Turns a click on a view tagged with an AppLovinNativeAd into owner.handleAdClick for that ad.
 * Untagged views are ignored, and a tag of any other type throws ClassCastException.
 */
package com.dordevo.adx.sdk.ads.applovin;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;

class NativeTagClickListener implements View.OnClickListener{
    final AppLovinNativeAdapter owner;

    NativeTagClickListener(AppLovinNativeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            owner.handleAdClick((AppLovinNativeAd) tag);
        }
    }
}
